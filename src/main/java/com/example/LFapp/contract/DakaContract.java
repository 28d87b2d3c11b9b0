/*
 * Pairs the check-in presenter's requests (check status, check in, finish, download) with the view
 * methods that receive their results.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.daka.DakaBean;

import java.util.List;

public class DakaContract {

    public interface Presenter {
        void getSigninCheck();

        void getSigninClick();

        void getSigniFinish();

        void downLoadData(String fileName, int count);
    }

    public interface View {
        void showSignCheckData(DakaBean dakaBean);

        void showSigninClickData(List<String> days);

        void showFinishResult(String classId);

        void downLoadResult(int count);
    }
}
