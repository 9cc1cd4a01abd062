/*
 * Stand-in for the body composition library (com.example.panasonic) that the health screens
 * call; no registry serves it. It estimates from weight (kg), height (cm), BMI, age and sex with
 * common published formulas: Deurenberg body fat (adult and child), Mifflin-St Jeor basal
 * metabolic rate, fat-free mass split into bone and muscle, and a visceral fat level from BMI
 * and age.
 */
package com.example;

public class panasonic {

    /**
     * input: {weight kg, height cm, BMI, age, (impedance or activity level, unused here), sex (1 man)}.
     * mode 0 (adult): output {BMR kcal, muscle kg, bone kg, body fat %, 0, 0}; returns the visceral
     * fat level (1..30).
     * mode 1 (age 10 to 17): output {body fat %, 0, ...}; returns 0.
     */
    public int panasonicProcess(double[] input, double[] output, int mode) {
        double weight = input[0];
        double height = input[1];
        double bmi = input[2];
        if (bmi <= 0 && height > 0) {
            bmi = weight / (height / 100.0 * height / 100.0);
        }
        double age = input[3];
        double male = input[5] == 1 ? 1 : 0;
        for (int i = 0; i < output.length; i++) {
            output[i] = 0;
        }
        if (mode == 1) {
            output[0] = clamp(1.51 * bmi - 0.70 * age - 3.6 * male + 1.4, 3, 60);
            return 0;
        }
        double fat = clamp(1.2 * bmi + 0.23 * age - 10.8 * male - 5.4, 3, 60);
        double fatFree = weight * (1 - fat / 100.0);
        double bone = fatFree * 0.05;
        output[0] = 10 * weight + 6.25 * height - 5 * age + (male == 1 ? 5 : -161);
        output[1] = fatFree - bone;
        output[2] = bone;
        output[3] = fat;
        return (int) Math.round(clamp(bmi - 13 + (age - 20) / 10.0, 1, 30));
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}
