/*
 * Read-only record of one bonus entry: a numeric type, the amount used and the amount still usable
 * as doubles, and a description, all set once in the constructor with no validation.
 */
package garveren.common.lib.d10.models;

public class Bonus {

    private int bonusType;
    private double bonusUsed;
    private double bonusUseable;
    private String bonusDescription;

    public Bonus(int bonusType, double bonusUsed, double bonusUseable, String bonusDescription) {
        this.bonusType = bonusType;
        this.bonusUsed = bonusUsed;
        this.bonusUseable = bonusUseable;
        this.bonusDescription = bonusDescription;
    }

    public int getBonusType() {
        return bonusType;
    }

    public double getBonusUsed() {
        return bonusUsed;
    }

    public String getBonusDescription() {
        return bonusDescription;
    }

    public double getBonusUseable() {
        return bonusUseable;
    }
}
