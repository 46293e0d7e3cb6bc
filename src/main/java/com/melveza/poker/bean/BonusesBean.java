/*
 * Carries two independent String values, judge and image, each null until its setter runs.
 */
package com.melveza.poker.bean;

public class BonusesBean {
    private String judge;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;
    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

}
