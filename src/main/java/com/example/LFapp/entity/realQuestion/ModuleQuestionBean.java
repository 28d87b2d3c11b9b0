/*
 * Gson target for the random-question endpoint: a status plus a list of Question.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

/**
 * 某模块的随机题目
 */
public class ModuleQuestionBean {
    private int status;
    private List<Question> data;

    public int getStatus() {
        return status;
    }

    public List<Question> getData() {
        return data;
    }

    /**
     * One question with its id, text, option list and answer text; fields missing from the JSON
     * stay null or 0.
     */
    public static class Question {
        private int id;
        private String question;
        private List<String> options;
        private String answer;

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public List<String> getOptions() {
            return options;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
