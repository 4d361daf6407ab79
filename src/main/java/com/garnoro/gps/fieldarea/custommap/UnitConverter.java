/*
 * Static conversions from square metres or metres by one multiply or divide, with no rounding; for
 * example toHectares(25000) gives 2.5 and toKilometers(1500) gives 1.5.
 */
package com.garnoro.gps.fieldarea.custommap;

public class UnitConverter {
    // Area conversions
    
    public static double toSquareKilometers(double squareMeters) {
        // One million square metres make a square kilometre, so 2,500,000 gives 2.5.
        return squareMeters / 1_000_000;
    }

    public static double toSquareMiles(double squareMeters) {
        return squareMeters * 3.86102159e-7;
    }

    public static double toSquareYards(double squareMeters) {
        return squareMeters * 1.1959999799728394;
    }

    public static double toSquareFeet(double squareMeters) {
        return squareMeters * 10.763999938964844;
    }

    public static double toHectares(double squareMeters) {
        return squareMeters / 10_000;
    }

    public static double toAcres(double squareMeters) {
        return squareMeters * 0.00024711000151000917;
    }

    
    // Distance conversions
    
    public static double toKilometers(double meters) {
        return meters / 1_000;
    }

    public static double toMiles(double meters) {
        return meters * 0.0006213699816726148;
    }

    public static double toYards(double meters) {
        return meters * 1.0936000347137451;
    }

    public static double toFeet(double meters) {
        return meters * 3.2808001041412354;
    }
}
