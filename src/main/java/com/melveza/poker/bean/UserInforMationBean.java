package com.melveza.poker.bean;

/**
 * The older screens' "UserInfoMation" reply; its results are the user (name, img, id, number).
 */
public class UserInforMationBean {
    private ResultsEntity results;

    public ResultsEntity getResults() {
        return results;
    }

    /**
     * The user as UserEntity holds it, under the name the older screens use.
     */
    public static class ResultsEntity extends UserEntity {
    }
}
