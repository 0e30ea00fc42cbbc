package com.cyretor.aiui;

import java.util.List;

/**
 * One answer of the voice service: the question as it was understood, the answer to say, and the
 * app's service that the question asks for (data is null when it asks for none).
 */
public class AIUIDTO {
    private String text;
    private Answer answer;
    private Data data;

    public String getText() {
        return text;
    }

    public Answer getAnswer() {
        return answer;
    }

    public Data getData() {
        return data;
    }

    public static class Answer {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class Data {
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }
    }

    public static class Result {
        //服务的链接，如 zhxy://leave-manager
        private String url;
        //服务名称
        private String text;

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}
