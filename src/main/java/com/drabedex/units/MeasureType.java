/*
 * Lists the kinds of measure and maps each one to its quantity through the Units accessors.
 * getUserUnit reads the user unit from that quantity, so it reflects whatever the quantity holds
 * at call time.
 */
package com.drabedex.units;

public enum MeasureType {
    LENGTH {
        @Override
        public LengthQuantity getQuantity() {
            return Units.length();
        }
    },
    WEIGHT {
        @Override public Quantity getQuantity() {
            return Units.weight();
        }
    },
    TIME {
        @Override public Quantity getQuantity() {
            return Units.time();
        }
    },
    CALORIE {
        @Override public Quantity getQuantity() {
            return Units.calorie();
        }
    },
    SPEED {
        @Override public Quantity getQuantity() {
            return Units.speed();
        }
    },
    PACE {
        @Override public Quantity getQuantity() {
            return Units.pace();
        }
    },
    NUMBER {
        @Override public Quantity getQuantity() {
            return Units.number();
        }
    },
    BLOOD_PRESSURE {
        @Override public Quantity getQuantity() {
            return Units.bloodPressure();
        }
    },
    BLOOD_SUGAR {
        @Override public Quantity getQuantity() {
            return Units.bloodSugar();
        }
    },
    PERCENT {
        @Override public Quantity getQuantity() {
            return Units.percent();
        }
    },
    DECIMAL {
        @Override public Quantity getQuantity() {
            return Units.decimal();
        }
    },
    TEMPERATURE {
        @Override public Quantity getQuantity() {
            return Units.temperature();
        }
    };

    /**
     * Each constant resolves its quantity on each call instead of storing it.
     */
    abstract public Quantity getQuantity();

    public Unit getUserUnit() {
        return getQuantity().getUserUnit();
    }
}
