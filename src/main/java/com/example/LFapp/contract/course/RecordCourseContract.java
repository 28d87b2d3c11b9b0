/*
 * Pairs a presenter that asks for a course's payment data by class id with a view that receives
 * the resulting GetPayBean.
 */
package com.example.LFapp.contract.course;

import com.example.LFapp.entity.interestClass.GetPayBean;

public class RecordCourseContract {

    public interface Presenter {

        void getCoursePayData(String classId);
    }

    public interface View {

        void showCoursePayData(GetPayBean getPayBean);

    }

}
