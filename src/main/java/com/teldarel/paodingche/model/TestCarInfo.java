package com.teldarel.paodingche.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson bean of one element of the plate test answer (HttpUtil.startTest); nickname is the plate.
 * Passed to the result page as an argument.
 */
public class TestCarInfo implements Serializable {
    private String nickname;
    private String score;
    private ArrayList<ResultEntity> results = new ArrayList<>();

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
    }

    public ArrayList<ResultEntity> getResults() {
        return results;
    }

    public static class ResultEntity implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
