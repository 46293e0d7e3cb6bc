package com.melveza.poker.bean;

import java.util.List;

/**
 * Results of request 2, one live room: the anchor now shown, the room's viewpoints, the user,
 * gifts, advert, share data, the game page and whether to ask for a rating (showHide 0).
 */
public class VideoBean {
    private AnchorEntity now;
    private List<AnchorEntity> view;
    private UserEntity user;
    private List<GiftEntity> gift;
    private BannerEntity ad;
    private ShareEntity share;
    private String game;
    private int showHide;

    public AnchorEntity getNow() {
        return now;
    }

    public List<AnchorEntity> getView() {
        return view;
    }

    public UserEntity getUser() {
        return user;
    }

    public List<GiftEntity> getGift() {
        return gift;
    }

    public BannerEntity getAd() {
        return ad;
    }

    public ShareEntity getShare() {
        return share;
    }

    public String getGame() {
        return game;
    }

    public int getShowHide() {
        return showHide;
    }
}
