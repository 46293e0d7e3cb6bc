/*
 * Holds a nested tree of plain values: a status string and a ResultsEntity that groups a
 * NowEntity, UserEntity, AdEntity, ShareEntity and RoomTypeEntity, lists of ViewEntity and
 * GiftEntity, and the game and game_type strings. Each class defined here is a mutable holder with
 * one public setter and getter per field and no other logic. Data enters only through setters and
 * leaves through getters, with no validation or conversion. No call order is required, but a
 * getter read before its setter returns null, or 0 for the int fields.
 */
package com.melveza.poker.bean;

import java.util.List;

/**
 * Has no declared constructor, so the implicit no-argument one creates an instance with status and
 * results both null; a caller fills it with the two setters afterwards.
 */
public class VidioUrlBean {

    /**
     * Kept as the raw String given to setStatus; nothing here interprets it, so callers that
     * branch on it must compare with equals and handle null themselves.
     */
    private String status;

    /**
     * Starts null, so a chain such as getResults().getNow() throws NullPointerException if
     * setResults was never called or was called with null.
     */
    private ResultsEntity results;

    /**
     * Assigns the argument as given, null included, and replaces any earlier value; there is no
     * check and no side effect.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the reference itself, so later changes made through the passed ResultsEntity are seen
     * by anyone who reads getResults.
     */
    public void setResults(ResultsEntity results) {
        this.results = results;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the same ResultsEntity instance that was stored, so setting fields on the returned
     * object changes this bean's contents.
     */
    public ResultsEntity getResults() {
        return results;
    }

    /**
     * Declared static, so it can be instantiated on its own, without an enclosing VidioUrlBean,
     * and attached later through setResults.
     */
    public static class ResultsEntity {

        /**
         * Single current entry; its type carries the same room and anchor fields as ViewEntity
         * plus an int room_red.
         */
        private NowEntity now;

        private UserEntity user;

        private AdEntity ad;
        /**
         * game_type is a String while the neighbouring room_type is an object, so they are read
         * differently: getGame_type() gives the value directly, while the int is reached as
         * getRoom_type().getType() through a nested holder.
         */
        private String game_type;

        private ShareEntity share;

        /**
         * The key room_type has a different shape at each level: here it is a RoomTypeEntity with
         * a room_id and an int type, while NowEntity.room_type and ViewEntity.room_type are plain
         * Strings.
         */
        private RoomTypeEntity room_type;

        /**
         * Typed as ViewEntity elements; the list is held by reference and is null if setView was
         * never called, so iterate only after a null check.
         */
        private List<ViewEntity> view;

        /**
         * Uses this file's GiftEntity, a different class from
         * ZhuBoInforMation.ResultsEntity.GiftEntity even though both declare the same seven
         * fields, so a list of one cannot be assigned to the other without copying field by field.
         */
        private List<GiftEntity> gift;
        private String game;

        public void setNow(NowEntity now) {
            this.now = now;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }

        /**
         * Stores the String as given; game and game_type are independent fields, and setting one
         * leaves the other unchanged.
         */
        public void setGame(String game) {
            this.game = game;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setShare(ShareEntity share) {
            this.share = share;
        }

        public void setRoom_type(RoomTypeEntity room_type) {
            this.room_type = room_type;
        }

        /**
         * Keeps the caller's list object: after setView(list) with two items, list.add(item) makes
         * getView().size() return 3, because both names refer to one list.
         */
        public void setView(List<ViewEntity> view) {
            this.view = view;
        }

        /**
         * Same reference behaviour as setView: the gift list is stored as passed, so edits made to
         * it after this call show up through getGift.
         */
        public void setGift(List<GiftEntity> gift) {
            this.gift = gift;
        }

        public NowEntity getNow() {
            return now;
        }

        public UserEntity getUser() {
            return user;
        }

        public AdEntity getAd() {
            return ad;
        }

        public String getGame() {
            return game;
        }

        public String getGame_type() {
            return game_type;
        }

        public ShareEntity getShare() {
            return share;
        }

        /**
         * Returns the nested holder, so reading the int type as getRoom_type().getType() throws
         * NullPointerException when no RoomTypeEntity was set.
         */
        public RoomTypeEntity getRoom_type() {
            return room_type;
        }

        /**
         * Returns the stored list itself, or null; code that loops over it needs a null check
         * first, and removing elements through the result changes what later calls return.
         */
        public List<ViewEntity> getView() {
            return view;
        }

        public List<GiftEntity> getGift() {
            return gift;
        }

        /**
         * Carries the same twenty-six fields as ViewEntity plus room_red; the two share no
         * supertype, so code that handles both must be written for each class separately or
         * convert one to the other by hand.
         */
        public static class NowEntity {
            private String anchor_num;
            private String room_explain;
            /**
             * Stored as a String, independent of RoomTypeEntity.room_id one level up; nothing here
             * keeps the two equal.
             */
            private String room_id;
            private String room_type;
            private String room_time;
            private String room_number;
            private String room_help;
            private String anchor_id;
            private String anchor_userid;
            private String anchor_name;
            private String anchor_image;
            private String anchor_sign;
            private String anchor_room_anchorid;
            private String anchor_room_type;
            private String anchor_room_url;
            private String room_head;
            private String room_tail;
            private String anchor_room_img;
            private String anchor_microblog;
            private String anchor_constellation;
            private String anchor_cardage;
            private String anchor_room_id;
            /**
             * Held as text; a caller that needs a number must parse it. For example,
             * Integer.parseInt("12") gives 12, while a null or non-numeric value makes parseInt
             * throw NumberFormatException.
             */
            private String follower;
            private String concern;
            /**
             * The only primitive field in this class, so it cannot be null: it reads 0 until
             * setRoom_red is called, and an explicit 0 looks the same as a value that was never
             * set.
             */
            private int room_red;
            /**
             * Wildcard element type: callers can read elements only as Object, and the compiler
             * rejects adding anything but null through this reference.
             */
            private List<?> discuss;
            /**
             * Same wildcard typing as discuss, so its element type is unknown to this class and
             * must be checked by whoever reads it.
             */
            private List<?> reward;

            public void setAnchor_num(String anchor_num) {
                this.anchor_num = anchor_num;
            }

            public void setRoom_explain(String room_explain) {
                this.room_explain = room_explain;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setRoom_type(String room_type) {
                this.room_type = room_type;
            }

            public void setRoom_time(String room_time) {
                this.room_time = room_time;
            }

            public void setRoom_number(String room_number) {
                this.room_number = room_number;
            }

            public void setRoom_help(String room_help) {
                this.room_help = room_help;
            }

            public void setAnchor_id(String anchor_id) {
                this.anchor_id = anchor_id;
            }

            public void setAnchor_userid(String anchor_userid) {
                this.anchor_userid = anchor_userid;
            }

            public void setAnchor_name(String anchor_name) {
                this.anchor_name = anchor_name;
            }

            public void setAnchor_image(String anchor_image) {
                this.anchor_image = anchor_image;
            }

            public void setAnchor_sign(String anchor_sign) {
                this.anchor_sign = anchor_sign;
            }

            public void setAnchor_room_anchorid(String anchor_room_anchorid) {
                this.anchor_room_anchorid = anchor_room_anchorid;
            }

            public void setAnchor_room_type(String anchor_room_type) {
                this.anchor_room_type = anchor_room_type;
            }

            public void setAnchor_room_url(String anchor_room_url) {
                this.anchor_room_url = anchor_room_url;
            }

            public void setRoom_head(String room_head) {
                this.room_head = room_head;
            }

            public void setRoom_tail(String room_tail) {
                this.room_tail = room_tail;
            }

            public void setAnchor_room_img(String anchor_room_img) {
                this.anchor_room_img = anchor_room_img;
            }

            public void setAnchor_microblog(String anchor_microblog) {
                this.anchor_microblog = anchor_microblog;
            }

            public void setAnchor_constellation(String anchor_constellation) {
                this.anchor_constellation = anchor_constellation;
            }

            public void setAnchor_cardage(String anchor_cardage) {
                this.anchor_cardage = anchor_cardage;
            }

            public void setAnchor_room_id(String anchor_room_id) {
                this.anchor_room_id = anchor_room_id;
            }

            public void setFollower(String follower) {
                this.follower = follower;
            }

            public void setConcern(String concern) {
                this.concern = concern;
            }

            /**
             * Takes a primitive int, so passing a null Integer here auto-unboxes and throws
             * NullPointerException before the field is touched.
             */
            public void setRoom_red(int room_red) {
                this.room_red = room_red;
            }

            /**
             * Accepts a list of any element type, such as a List<String> or List<Object>, and
             * stores that same list object.
             */
            public void setDiscuss(List<?> discuss) {
                this.discuss = discuss;
            }

            public void setReward(List<?> reward) {
                this.reward = reward;
            }

            public String getAnchor_num() {
                return anchor_num;
            }

            public String getRoom_explain() {
                return room_explain;
            }

            public String getRoom_id() {
                return room_id;
            }

            public String getRoom_type() {
                return room_type;
            }

            public String getRoom_time() {
                return room_time;
            }

            public String getRoom_number() {
                return room_number;
            }

            public String getRoom_help() {
                return room_help;
            }

            public String getAnchor_id() {
                return anchor_id;
            }

            public String getAnchor_userid() {
                return anchor_userid;
            }

            public String getAnchor_name() {
                return anchor_name;
            }

            public String getAnchor_image() {
                return anchor_image;
            }

            public String getAnchor_sign() {
                return anchor_sign;
            }

            public String getAnchor_room_anchorid() {
                return anchor_room_anchorid;
            }

            public String getAnchor_room_type() {
                return anchor_room_type;
            }

            public String getAnchor_room_url() {
                return anchor_room_url;
            }

            public String getRoom_head() {
                return room_head;
            }

            public String getRoom_tail() {
                return room_tail;
            }

            public String getAnchor_room_img() {
                return anchor_room_img;
            }

            public String getAnchor_microblog() {
                return anchor_microblog;
            }

            public String getAnchor_constellation() {
                return anchor_constellation;
            }

            public String getAnchor_cardage() {
                return anchor_cardage;
            }

            public String getAnchor_room_id() {
                return anchor_room_id;
            }

            public String getFollower() {
                return follower;
            }

            public String getConcern() {
                return concern;
            }

            public int getRoom_red() {
                return room_red;
            }

            /**
             * Returns List<?>, so elements come back as Object; getDiscuss().get(0) needs a cast
             * or an instanceof check before use, and throws IndexOutOfBoundsException on an empty
             * list.
             */
            public List<?> getDiscuss() {
                return discuss;
            }

            public List<?> getReward() {
                return reward;
            }
        }

        /**
         * Smaller than ZhuBoInforMation.ResultsEntity.UserEntity, which adds fields such as uid
         * and usersig; the two are unrelated classes with the same simple name, so a file using
         * both needs qualified names.
         */
        public static class UserEntity {
            private String id;
            private String number;
            private String name;
            private String img;
            private String sex;
            /**
             * Kept as text like the other user fields; any arithmetic on it requires parsing by
             * the caller.
             */
            private String ticket;
            private String masonry;
            private String state;
            private String vip;
            private String associator;

            public void setId(String id) {
                this.id = id;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setTicket(String ticket) {
                this.ticket = ticket;
            }

            public void setMasonry(String masonry) {
                this.masonry = masonry;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }

            public void setAssociator(String associator) {
                this.associator = associator;
            }

            public String getId() {
                return id;
            }

            public String getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getSex() {
                return sex;
            }

            public String getTicket() {
                return ticket;
            }

            public String getMasonry() {
                return masonry;
            }

            public String getState() {
                return state;
            }

            public String getVip() {
                return vip;
            }

            public String getAssociator() {
                return associator;
            }
        }

        /**
         * Two independent Strings; nothing checks that ad_url is a well-formed URL or that ad_img
         * is present, so display code must handle null and empty values.
         */
        public static class AdEntity {
            private String ad_img;
            private String ad_url;

            public void setAd_img(String ad_img) {
                this.ad_img = ad_img;
            }

            public void setAd_url(String ad_url) {
                this.ad_url = ad_url;
            }

            public String getAd_img() {
                return ad_img;
            }

            public String getAd_url() {
                return ad_url;
            }
        }

        /**
         * Holds the room identifier as a String and its type as an int; no code here ties room_id
         * to NowEntity.room_id, so a consumer that relies on them matching must compare them
         * itself.
         */
        public static class RoomTypeEntity {
            private String room_id;
            /**
             * Primitive, so an instance whose setType was never called reports 0, which cannot be
             * told apart from a stored 0.
             */
            private int type;

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getRoom_id() {
                return room_id;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * Element type of ResultsEntity.view; it repeats NowEntity's fields in a different
         * declaration order but has no room_red, so getRoom_red cannot be called on list entries.
         */
        public static class ViewEntity {
            private String anchor_id;
            private String anchor_userid;
            private String anchor_name;
            private String anchor_image;
            private String anchor_sign;
            private String room_id;
            private String room_type;
            private String room_time;
            private String room_number;
            private String room_help;
            private String anchor_room_anchorid;
            private String anchor_room_type;
            private String anchor_room_url;
            private String room_explain;
            private String room_head;
            private String room_tail;
            private String anchor_room_img;
            private String anchor_microblog;
            private String anchor_constellation;
            private String anchor_cardage;
            private String anchor_room_id;
            private String follower;
            private String concern;
            private String anchor_num;
            /**
             * Same wildcard List as NowEntity.discuss; elements are readable only as Object.
             */
            private List<?> discuss;
            private List<?> reward;

            public void setAnchor_num(String anchor_num) {
                this.anchor_num = anchor_num;
            }

            public void setRoom_explain(String room_explain) {
                this.room_explain = room_explain;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setRoom_type(String room_type) {
                this.room_type = room_type;
            }

            public void setRoom_time(String room_time) {
                this.room_time = room_time;
            }

            public void setRoom_number(String room_number) {
                this.room_number = room_number;
            }

            public void setRoom_help(String room_help) {
                this.room_help = room_help;
            }

            public void setAnchor_id(String anchor_id) {
                this.anchor_id = anchor_id;
            }

            public void setAnchor_userid(String anchor_userid) {
                this.anchor_userid = anchor_userid;
            }

            public void setAnchor_name(String anchor_name) {
                this.anchor_name = anchor_name;
            }

            public void setAnchor_image(String anchor_image) {
                this.anchor_image = anchor_image;
            }

            public void setAnchor_sign(String anchor_sign) {
                this.anchor_sign = anchor_sign;
            }

            public void setAnchor_room_anchorid(String anchor_room_anchorid) {
                this.anchor_room_anchorid = anchor_room_anchorid;
            }

            public void setAnchor_room_type(String anchor_room_type) {
                this.anchor_room_type = anchor_room_type;
            }

            public void setAnchor_room_url(String anchor_room_url) {
                this.anchor_room_url = anchor_room_url;
            }

            public void setRoom_head(String room_head) {
                this.room_head = room_head;
            }

            public void setRoom_tail(String room_tail) {
                this.room_tail = room_tail;
            }

            public void setAnchor_room_img(String anchor_room_img) {
                this.anchor_room_img = anchor_room_img;
            }

            public void setAnchor_microblog(String anchor_microblog) {
                this.anchor_microblog = anchor_microblog;
            }

            public void setAnchor_constellation(String anchor_constellation) {
                this.anchor_constellation = anchor_constellation;
            }

            public void setAnchor_cardage(String anchor_cardage) {
                this.anchor_cardage = anchor_cardage;
            }

            public void setAnchor_room_id(String anchor_room_id) {
                this.anchor_room_id = anchor_room_id;
            }

            public void setFollower(String follower) {
                this.follower = follower;
            }

            public void setConcern(String concern) {
                this.concern = concern;
            }

            /**
             * Stores the given list directly; because of the wildcard, setDiscuss(new
             * ArrayList<String>()) and setDiscuss(new ArrayList<Integer>()) both compile.
             */
            public void setDiscuss(List<?> discuss) {
                this.discuss = discuss;
            }

            public void setReward(List<?> reward) {
                this.reward = reward;
            }

            public String getAnchor_num() {
                return anchor_num;
            }

            public String getRoom_explain() {
                return room_explain;
            }

            public String getRoom_id() {
                return room_id;
            }

            public String getRoom_type() {
                return room_type;
            }

            public String getRoom_time() {
                return room_time;
            }

            public String getRoom_number() {
                return room_number;
            }

            public String getRoom_help() {
                return room_help;
            }

            public String getAnchor_id() {
                return anchor_id;
            }

            public String getAnchor_userid() {
                return anchor_userid;
            }

            public String getAnchor_name() {
                return anchor_name;
            }

            public String getAnchor_image() {
                return anchor_image;
            }

            public String getAnchor_sign() {
                return anchor_sign;
            }

            public String getAnchor_room_anchorid() {
                return anchor_room_anchorid;
            }

            public String getAnchor_room_type() {
                return anchor_room_type;
            }

            public String getAnchor_room_url() {
                return anchor_room_url;
            }

            public String getRoom_head() {
                return room_head;
            }

            public String getRoom_tail() {
                return room_tail;
            }

            public String getAnchor_room_img() {
                return anchor_room_img;
            }

            public String getAnchor_microblog() {
                return anchor_microblog;
            }

            public String getAnchor_constellation() {
                return anchor_constellation;
            }

            public String getAnchor_cardage() {
                return anchor_cardage;
            }

            public String getAnchor_room_id() {
                return anchor_room_id;
            }

            public String getFollower() {
                return follower;
            }

            public String getConcern() {
                return concern;
            }

            public List<?> getDiscuss() {
                return discuss;
            }

            public List<?> getReward() {
                return reward;
            }
        }

        /**
         * Same seven String fields as ZhuBoInforMation.ResultsEntity.GiftEntity but a separate
         * class; converting between them means copying each field through the getters and setters.
         */
        public static class GiftEntity {
            private String gift_id;
            private String gift_type;
            private String gift_name;
            private String gift_unit;
            /**
             * Stored as text; a caller comparing or summing ticket values must parse it first, and
             * a null here makes Integer.parseInt throw NumberFormatException.
             */
            private String gift_ticket;
            private String gift_img;
            private String gift_pay;

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public void setGift_type(String gift_type) {
                this.gift_type = gift_type;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public void setGift_unit(String gift_unit) {
                this.gift_unit = gift_unit;
            }

            public void setGift_ticket(String gift_ticket) {
                this.gift_ticket = gift_ticket;
            }

            public void setGift_img(String gift_img) {
                this.gift_img = gift_img;
            }

            /**
             * Stores the value as given; no format is imposed on gift_pay.
             */
            public void setGift_pay(String gift_pay) {
                this.gift_pay = gift_pay;
            }

            public String getGift_id() {
                return gift_id;
            }

            public String getGift_type() {
                return gift_type;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_unit() {
                return gift_unit;
            }

            public String getGift_ticket() {
                return gift_ticket;
            }

            public String getGift_img() {
                return gift_img;
            }

            public String getGift_pay() {
                return gift_pay;
            }
        }
    }
}
