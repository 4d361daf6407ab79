/*
 * Mutable holder for one saved measurement: name, perimeter, value, unit and zoom level as text,
 * map type and measure type as integers, and an image as raw bytes. The fields are
 * package-private, so classes in this package can also set them without the setters.
 */
package com.garnoro.gps.fieldarea.custommap;

public class MeasureRecord {
    String name,perimeter,value,unit,zoomLevel;
    /**
     * Stored and returned by reference; the getter and setter do not copy the array.
     */
    byte[] image;
    int mapType,measureType;

    public byte[] getImage() {
        return image;
    }

    public int getMapType() {
        return mapType;
    }

    public String getName() {
        return name;
    }

    public int getMeasureType() {
        return measureType;
    }

    public String getPerimeter() {
        return perimeter;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public void setPerimeter(String perimeter) {
        this.perimeter = perimeter;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
