package com.quarovan.chrpandroid.cloud;

/**
 * The account that login/bySmsCode, chrp/userInfo and login/refreshToken answer. typeOf 0 is a
 * member; versionType and dream_photo are absent for accounts that have none.
 */
public class LoginResponse {

    private String token;
    private int typeOf;
    private int id;
    private String username;
    private String picAddress;
    private Integer versionType;
    private DreamPhoto dream_photo;

    public String getToken() {
        return token;
    }

    public int getTypeOf() {
        return typeOf;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPicAddress() {
        return picAddress;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public DreamPhoto getDream_photo() {
        return dream_photo;
    }

    /** The member's three dream pictures, for tablets and for phones. */
    public static class DreamPhoto {
        private Images pad;
        private Images phone;

        public Images getPad() {
            return pad;
        }

        public Images getPhone() {
            return phone;
        }
    }

    public static class Images {
        private String img1;
        private String img2;
        private String img3;

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        public String getImg3() {
            return img3;
        }
    }
}
