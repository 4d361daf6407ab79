package com.garnoro.gps.fieldarea.custommap;

/**
 * Plain data holder for one saved measure. The setters do no validation, and setImage keeps the
 * array reference it is given.
 */
public class MeasureRecord {
    String name,description,detail,unit,label;
    byte[] image;
    int type,sortOrder;

    public byte[] getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getUnit() {
        return unit;
    }

    public String getLabel() {
        return label;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
