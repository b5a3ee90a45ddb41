/*
 * Process-wide singleton holding the list of babies from a BabyInfoResult, plus public fields
 * describing a single baby's profile. The instance is created lazily by a holder class on the
 * first getInstance call. setBabyInfo replaces the list in place, and reset returns the
 * single-baby fields to their unset values.
 */
package com.dradanex.zt.baby;

import com.dradanex.zt.model.BabyInfoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝资料实例
 */
public class BabyDataInstance {

    /**
     * 宝宝列表
     */
    private List<BabyInfoResult.Babies> babies = new ArrayList<BabyInfoResult.Babies>();

    public String birthday;
    public String weight;
    public String height;
    public int gender;
    public String babyName;
    public String avatar;
    /**
     * -1 means no baby is selected; reset restores this value.
     */
    public int babyId = -1;

    private BabyDataInstance() {

    }

    /**
     * The JVM initializes this holder class once, on first access, so INSTANCE is created lazily
     * and thread-safely.
     */
    private static class BabyDataHandler {
        public static BabyDataInstance INSTANCE = new BabyDataInstance();
    }

    public static BabyDataInstance getInstance() {
        return BabyDataHandler.INSTANCE;
    }

    public void setBabyInfo(BabyInfoResult babyInfoResult) {
        // Clearing and refilling the same list keeps any reference obtained from getBabyInfo
        // valid.
        this.babies.clear();
        this.babies.addAll(babyInfoResult.getBabies());
    }

    public List<BabyInfoResult.Babies> getBabyInfo() {
        // Returns the live list, not a copy, so callers see later setBabyInfo changes.
        return babies;
    }

    public boolean hasBaby() {
        return babies.size() > 0;
    }

    public void reset(){
        birthday="";
        // Gender -1, weight and height "0", and babyId -1 serve as the unset values.
        gender=-1;
        babyName="";
        avatar="";
        weight="0";
        height="0";
        babyId=-1;
    }
}
