/*
 * Per-user, per-date row of twelve sit counters and twelve stand counters, persisted through
 * LitePal because it extends LitePalSupport. Callers fill the counters slot by slot, then read
 * them back one at a time by slot index through getSit and getStand, or as day totals through
 * getAllSit and getAllStand. The slot numbering (suffixes 0 to 22 in steps of 2) is repeated in
 * the fields, toString, the total methods and the index switches, so all of them must change
 * together.
 */
package norbevik.www.kdpro.model.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Every counter is an int that defaults to 0, so a new record reads as all-zero until its setters
 * run.
 */
public class HealthRecord extends LitePalSupport {
    /**
     * yyyyMMdd. Not unique: each user has a row per date, looked up by user and date.
     */
    private String date;
    /**
     * Paired with date to pick one row; toString prints it first, joined to the date by a dash.
     */
    private String user;
    /**
     * First of twelve sit slots; the suffix steps by 2, so slot index i in getSit maps to field
     * sit_(2*i), e.g. index 3 reads sit_6.
     */
    private int sit_0;
    private int sit_2;
    private int sit_4;

    private int sit_6;
    private int sit_8;
    private int sit_10;
    private int sit_12;
    private int sit_14;
    private int sit_16;
    private int sit_18;
    private int sit_20;
    private int sit_22;



    /**
     * Stand slots use the same suffix scheme and index mapping as the sit slots, read by getStand
     * and totalled by getAllStand.
     */
    private int stand_0;
    private int stand_2;
    private int stand_4;

    private int stand_6;
    private int stand_8;
    private int stand_10;
    private int stand_12;
    private int stand_14;
    private int stand_16;
    private int stand_18;
    private int stand_20;
    private int stand_22;

    /**
     * Joins user, date and the twelve sit values with dashes, then the literal "  stand  " and the
     * twelve stand values; a record with only sit_0 = 5 and stand_2 = 3 prints as
     * user-date-5-0-0-0-0-0-0-0-0-0-0-0  stand  0-3-0-0-0-0-0-0-0-0-0-0.
     */
    public String toString() {
         return getUser() + "-"
                 + getDate() + "-"
                 + getSit_0() + "-"
                 + getSit_2() + "-"
                 +getSit_4() + "-"
                 +getSit_6() + "-"
                 +getSit_8() + "-"
                 +getSit_10() + "-"
                 +getSit_12() + "-"
                 +getSit_14() + "-"
                 +getSit_16() + "-"
                 +getSit_18() + "-"
                 +getSit_20() + "-"
                 +getSit_22() + "  stand  "
                 +getStand_0() + "-"
                 +getStand_2() + "-"
                 +getStand_4() + "-"
                 +getStand_6() + "-"
                 +getStand_8() + "-"
                 +getStand_10() + "-"
                 +getStand_12() + "-"
                 +getStand_14() + "-"
                 +getStand_16() + "-"
                 +getStand_18() + "-"
                 +getStand_20() + "-"
                 +getStand_22() + "";
    }

    /**
     * Hands equality entirely to LitePalSupport, so two records are not compared by user, date or
     * counters here.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Adds the twelve sit slots with plain int arithmetic; e.g. sit_0 = 30 and sit_10 = 45 with
     * all others 0 gives 75.
     */
    public int getAllSit(){
        return getSit_0()+getSit_2()+getSit_4()+ getSit_6()+getSit_8()+getSit_10()+getSit_12()+getSit_14()+getSit_16()+getSit_18()+getSit_20()+getSit_22();
    }
    /**
     * Same summation over the twelve stand slots.
     */
    public int getAllStand(){
        return getStand_0()+getStand_2()+getStand_4()+ getStand_6()+getStand_8()+getStand_10()+getStand_12()+getStand_14()+getStand_16()+getStand_18()+getStand_20()+getStand_22();
    }
    /**
     * Maps index 0..11 to the field whose suffix is twice the index (index 5 reads sit_10); any
     * other index, negatives included, matches no case and returns 0, which cannot be told apart
     * from an empty slot.
     */
    public int getSit(int index){
        int sit = 0;
        switch (index){
            case 0:
                sit = getSit_0();
                break;
            case 1:
                sit = getSit_2();
                break;
            case 2:
                sit = getSit_4();
                break;
            case 3:
                sit = getSit_6();
                break;
            case 4:
                sit = getSit_8();
                break;
            case 5:
                sit = getSit_10();
                break;
            case 6:
                sit = getSit_12();
                break;
            case 7:
                sit = getSit_14();
                break;
            case 8:
                sit = getSit_16();
                break;
            case 9:
                sit = getSit_18();
                break;
            case 10:
                sit = getSit_20();
                break;
            case 11:
                sit = getSit_22();
                break;
        }
        return sit;
    }
    /**
     * Mirrors getSit for the stand slots.
     */
    public int getStand(int index){
        // Starts at 0 so an index outside 0..11 returns 0 like an unset slot, e.g. getStand(12)
        // gives 0.
        int stand = 0;
        switch (index){
            case 0:
                stand = getStand_0();
                break;
            case 1:
                stand = getStand_2();
                break;
            case 2:
                stand = getStand_4();
                break;
            case 3:
                stand = getStand_6();
                break;
            case 4:
                stand = getStand_8();
                break;
            case 5:
                stand = getStand_10();
                break;
            case 6:
                stand = getStand_12();
                break;
            case 7:
                stand = getStand_14();
                break;
            case 8:
                stand = getStand_16();
                break;
            case 9:
                stand = getStand_18();
                break;
            case 10:
                stand = getStand_20();
                break;
            case 11:
                stand = getStand_22();
                break;
        }
        return stand;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSit_0() {
        return sit_0;
    }

    /**
     * Setters change only this object; a value reaches the database once the record is saved
     * through LitePalSupport.
     */
    public void setSit_0(int sit_0) {
        this.sit_0 = sit_0;
    }

    public int getSit_2() {
        return sit_2;
    }

    public void setSit_2(int sit_2) {
        this.sit_2 = sit_2;
    }

    public int getSit_4() {
        return sit_4;
    }

    public void setSit_4(int sit_4) {
        this.sit_4 = sit_4;
    }

    public int getSit_6() {
        return sit_6;
    }

    public void setSit_6(int sit_6) {
        this.sit_6 = sit_6;
    }

    public int getSit_8() {
        return sit_8;
    }

    public void setSit_8(int sit_8) {
        this.sit_8 = sit_8;
    }

    public int getSit_10() {
        return sit_10;
    }

    public void setSit_10(int sit_10) {
        this.sit_10 = sit_10;
    }

    public int getSit_12() {
        return sit_12;
    }

    public void setSit_12(int sit_12) {
        this.sit_12 = sit_12;
    }

    public int getSit_14() {
        return sit_14;
    }

    public void setSit_14(int sit_14) {
        this.sit_14 = sit_14;
    }

    public int getSit_16() {
        return sit_16;
    }

    public void setSit_16(int sit_16) {
        this.sit_16 = sit_16;
    }

    public int getSit_18() {
        return sit_18;
    }

    public void setSit_18(int sit_18) {
        this.sit_18 = sit_18;
    }

    public int getSit_20() {
        return sit_20;
    }

    public void setSit_20(int sit_20) {
        this.sit_20 = sit_20;
    }

    public int getSit_22() {
        return sit_22;
    }

    public void setSit_22(int sit_22) {
        this.sit_22 = sit_22;
    }

    public int getStand_0() {
        return stand_0;
    }

    public void setStand_0(int stand_0) {
        this.stand_0 = stand_0;
    }

    public int getStand_2() {
        return stand_2;
    }

    public void setStand_2(int stand_2) {
        this.stand_2 = stand_2;
    }

    public int getStand_4() {
        return stand_4;
    }

    public void setStand_4(int stand_4) {
        this.stand_4 = stand_4;
    }

    public int getStand_6() {
        return stand_6;
    }

    public void setStand_6(int stand_6) {
        this.stand_6 = stand_6;
    }

    public int getStand_8() {
        return stand_8;
    }

    public void setStand_8(int stand_8) {
        this.stand_8 = stand_8;
    }

    public int getStand_10() {
        return stand_10;
    }

    public void setStand_10(int stand_10) {
        this.stand_10 = stand_10;
    }

    public int getStand_12() {
        return stand_12;
    }

    public void setStand_12(int stand_12) {
        this.stand_12 = stand_12;
    }

    public int getStand_14() {
        return stand_14;
    }

    public void setStand_14(int stand_14) {
        this.stand_14 = stand_14;
    }

    public int getStand_16() {
        return stand_16;
    }

    public void setStand_16(int stand_16) {
        this.stand_16 = stand_16;
    }

    public int getStand_18() {
        return stand_18;
    }

    public void setStand_18(int stand_18) {
        this.stand_18 = stand_18;
    }

    public int getStand_20() {
        return stand_20;
    }

    public void setStand_20(int stand_20) {
        this.stand_20 = stand_20;
    }

    public int getStand_22() {
        return stand_22;
    }

    /**
     * Slot 22 is the last one, reached through index 11 in getStand and counted in getAllStand.
     */
    public void setStand_22(int stand_22) {
        this.stand_22 = stand_22;
    }
}
