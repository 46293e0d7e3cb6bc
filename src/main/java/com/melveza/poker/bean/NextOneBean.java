/*
 * Holds one response made of a status string and a single results object, which groups nested
 * records: a current room, a user, an ad, share data, a room type, a list of view entries and a
 * list of gifts, plus two plain strings. Every level is a mutable holder whose setters store what
 * they receive and whose getters return it unchanged. Callers build the tree top down and read it
 * by chaining getters, checking each level for null because nothing is created by default. No type
 * here computes or validates anything.
 */
package com.melveza.poker.bean;

import java.util.List;

public class NextOneBean {

    private String status;

    /**
     * A single object rather than a list, unlike GiftBean's results. It stays null until
     * setResults is called, so a chain such as getResults().getNow() throws NullPointerException
     * on an unset bean.
     */
    private ResultsEntity results;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResults(ResultsEntity results) {
        this.results = results;
    }

    /**
     * Returns the stored status string as is. No value is interpreted or compared here, so any
     * meaning given to particular status strings belongs to the caller.
     */
    public String getStatus() {
        return status;
    }

    public ResultsEntity getResults() {
        return results;
    }

    /**
     * Groups the nested records and two strings, and every field starts null until its setter
     * runs. Reading code such as getResults().getUser().getName() must check each step, because a
     * missing level is null, not an empty object.
     */
    public static class ResultsEntity {

        private NowEntity now;

        private UserEntity user;

        private AdEntity ad;
        /**
         * game and game_type are plain strings with no allowed values enforced here. Any string,
         * including an empty string or null, is accepted and returned unchanged.
         */
        private String game;
        private String game_type;

        private ShareEntity share;

        private RoomTypeEntity room_type;

        /**
         * Both lists are stored by reference: the setter keeps the caller's list and the getter
         * hands the same one back. Adding to or clearing the returned list therefore changes this
         * bean, and a null list stays null rather than becoming empty.
         */
        private List<ViewEntity> view;

        private List<GiftEntity> gift;

        /**
         * Each setter below replaces the whole nested object, so setting a new NowEntity drops
         * every value held in the previous one rather than merging them field by field.
         */
        public void setNow(NowEntity now) {
            this.now = now;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setAd(AdEntity ad) {
            this.ad = ad;
        }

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
         * Passing null leaves the view list null, while passing an empty list keeps an empty list,
         * and callers reading getView() see that difference.
         */
        public void setView(List<ViewEntity> view) {
            this.view = view;
        }

        /**
         * Stores the gift list reference itself, so the same list object can be shared with other
         * holders and a change made through any reference shows in all of them.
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

        public RoomTypeEntity getRoom_type() {
            return room_type;
        }

        /**
         * Returns the stored list itself, or null if none was set, so iterate over it only after a
         * null check.
         */
        public List<ViewEntity> getView() {
            return view;
        }

        public List<GiftEntity> getGift() {
            return gift;
        }

        /**
         * Describes one room and its anchor in a flat record. Every field starts null (room_red
         * starts at 0) and is filled only through its setter, so a partly filled record is normal
         * and each getter result needs a null check.
         */
        public static class NowEntity {
            private String room_explain;
            private String room_id;
            private String room_type;
            /**
             * room_time and room_number are kept as strings, so ordering or arithmetic on them
             * needs parsing first. Comparing the strings directly orders them by characters, so
             * "10" sorts before "9".
             */
            private String room_time;
            private String room_number;
            private String room_help;
            private String anchor_id;
            /**
             * anchor_id, anchor_userid, anchor_room_anchorid and anchor_room_id are four
             * independent string fields. Nothing here links them or checks them against each other
             * or against room_id.
             */
            private String anchor_userid;
            private String anchor_name;
            private String anchor_image;
            private String anchor_sign;
            private String anchor_room_anchorid;
            private String anchor_room_type;
            /**
             * anchor_room_url and anchor_room_img are plain strings, and nothing checks their
             * format before they are stored.
             */
            private String anchor_room_url;
            /**
             * room_head and room_tail are separate strings, and nothing here joins them or checks
             * that either is set.
             */
            private String room_head;
            private String room_tail;
            private String anchor_room_img;
            private String anchor_microblog;
            private String anchor_constellation;
            private String anchor_cardage;
            private String anchor_room_id;
            /**
             * follower and concern are strings, so any count arithmetic on them needs parsing,
             * with the result stored back as a string through the setter.
             */
            private String follower;
            private String concern;
            /**
             * room_red is the only primitive field in this file, so it reads 0 rather than null
             * when never set, and a stored 0 cannot be told apart from an absent value.
             */
            private int room_red;
            /**
             * discuss and reward use an unbounded wildcard, so their elements can be read only as
             * Object. Adding anything but null through getDiscuss() or getReward() is rejected at
             * compile time, and a caller that needs typed access must cast each element.
             */
            private List<?> discuss;
            private List<?> reward;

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
             * Accepts any int, including negative values, because no range is checked.
             */
            public void setRoom_red(int room_red) {
                this.room_red = room_red;
            }

            /**
             * Stores the given list reference, whatever its element type. The wildcard hides that
             * type from anyone who later reads getDiscuss.
             */
            public void setDiscuss(List<?> discuss) {
                this.discuss = discuss;
            }

            public void setReward(List<?> reward) {
                this.reward = reward;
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

            /**
             * Returns 0 both for an explicit 0 and for a record whose setter was never called.
             */
            public int getRoom_red() {
                return room_red;
            }

            public List<?> getDiscuss() {
                return discuss;
            }

            public List<?> getReward() {
                return reward;
            }
        }

        /**
         * Holds user attributes, all as strings. sex, vip, state and associator are not limited to
         * any set of values here, so callers comparing them must match the exact stored strings,
         * including case.
         */
        public static class UserEntity {
            private String id;
            private String number;
            private String name;
            private String img;
            private String sex;
            /**
             * ticket and masonry are strings, so any numeric use needs parsing. The caller must
             * handle a null or non-numeric value before a NumberFormatException or
             * NullPointerException surfaces.
             */
            private String ticket;
            private String masonry;
            private String state;
            private String vip;
            private String associator;

            /**
             * Setters store values as given, so an empty string and null stay distinct and are not
             * normalised.
             */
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

            /**
             * Returns the id string unchanged. Equality checks between users should use equals
             * rather than ==, because the value is a String reference.
             */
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
         * Pairs an image string with a target string. Nothing ties the two together, so one can be
         * set while the other stays null.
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
         * Holds four independent strings, and each getter returns null until its setter runs. Code
         * that builds text from them should handle missing parts.
         */
        public static class ShareEntity {
            private String content;
            private String title;
            private String url;
            private String img;

            public void setContent(String content) {
                this.content = content;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * room_id here is a separate field from NowEntity's room_id. Nothing keeps the two equal,
         * so a caller that needs them to match must check it.
         */
        public static class RoomTypeEntity {
            private String room_id;
            private String type;

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Returns this entity's own room_id, which reflects only what setRoom_id stored here.
             */
            public String getRoom_id() {
                return room_id;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * Carries the same fields as NowEntity except room_red, but the two are unrelated types,
         * so a ViewEntity cannot be passed where a NowEntity is expected. Moving data between them
         * means copying each field through the getters and setters.
         */
        public static class ViewEntity {
            private String room_explain;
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
            private String follower;
            private String concern;
            private List<?> discuss;
            private List<?> reward;

            /**
             * Each setter overwrites only its own field, so a partly filled entry keeps null in
             * every field that was not set.
             */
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
             * Same wildcard list behaviour as in NowEntity: the stored reference is kept as is,
             * and reads yield elements as Object.
             */
            public void setDiscuss(List<?> discuss) {
                this.discuss = discuss;
            }

            public void setReward(List<?> reward) {
                this.reward = reward;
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
         * Has the same seven string fields as GiftBean.ResultsEntity, yet the types are distinct.
         * Gift data read from one holder has to be copied field by field to reach the other.
         */
        public static class GiftEntity {
            private String gift_id;
            private String gift_type;
            private String gift_name;
            private String gift_unit;
            private String gift_ticket;
            private String gift_img;
            /**
             * gift_pay and gift_ticket are strings, so sorting or summing gifts by them needs
             * parsing first. Comparing them as strings orders by characters, not by numeric value.
             */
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

            public void setGift_pay(String gift_pay) {
                this.gift_pay = gift_pay;
            }

            /**
             * Getters return the stored values unchanged, and any of them may be null if the
             * matching setter was never called.
             */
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
