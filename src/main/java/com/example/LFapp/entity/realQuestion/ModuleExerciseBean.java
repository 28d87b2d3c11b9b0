/*
 * Gson target shared by the module list and module results endpoints: a status plus a list of
 * Module.
 */
package com.example.LFapp.entity.realQuestion;

import java.util.List;

/**
 * 模块列表，或用户各模块的练习成绩
 */
public class ModuleExerciseBean {
    private int status;
    private List<Module> data;

    public int getStatus() {
        return status;
    }

    public List<Module> getData() {
        return data;
    }

    /**
     * Per-module entry; the counts and time stay 0 when the JSON leaves them out.
     */
    public static class Module {
        private String kind;
        private int rightnum;
        private int wrongnum;
        private int time;

        public String getKind() {
            return kind;
        }

        public int getRightnum() {
            return rightnum;
        }

        public int getWrongnum() {
            return wrongnum;
        }

        public int getTime() {
            return time;
        }
    }
}
