/*
 * Shows how many days the user has signed in and downloads a reward question file once the
 * presenter names a class for it. onCreate attaches the presenter before asking for the sign-in
 * check. That answer arrives at showSignCheckData, which reuses showSigninClickData to store and
 * print the day count. Clicks go to the presenter's sign-in or finish requests. showFinishResult
 * either prints the days still needed or names the file and starts its download, and
 * downLoadResult reports where it was saved.
 */
package com.example.LFapp.view.activity.daka;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.contract.DakaContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.daka.DakaBean;
import com.example.LFapp.presenter.DakaPresenter;
import com.example.LFapp.view.BaseActivity;

import java.util.List;

/**
 * 每日打卡：打满天数后下载奖励题目
 */
public class DakaActivity extends BaseActivity implements DakaContract.View, View.OnClickListener {
    private DakaPresenter presenter = new DakaPresenter();
    private TextView dakaInfo;
    /**
     * Number of days in the last list received; showFinishResult subtracts it from
     * APPInfoBean.Question20, so 7 stored days against a Question20 of 20 would print 13.
     */
    private int days;
    /**
     * Set in showFinishResult before the download starts, so downLoadResult can name the same file
     * in its message.
     */
    private String rewardFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daka);
        dakaInfo = findViewById(R.id.daka_info);
        findViewById(R.id.daka_click).setOnClickListener(this);
        findViewById(R.id.daka_finish).setOnClickListener(this);
        presenter.attachView(this);
        presenter.getSigninCheck();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daka_click:
                presenter.getSigninClick();
                break;
            case R.id.daka_finish:
                presenter.getSigniFinish();
                break;
        }
    }

    @Override
    public void showSignCheckData(DakaBean dakaBean) {
        showSigninClickData(dakaBean.getDays());
    }

    @Override
    public void showSigninClickData(List<String> days) {
        this.days = days.size();
        dakaInfo.setText("已打卡 " + this.days + " 天");
    }

    @Override
    public void showFinishResult(String classId) {
        // On a null class id only the remaining-days message appears and no download starts.
        if (classId == null) {
            dakaInfo.setText("再打卡 " + (APPInfoBean.Question20 - days) + " 天可解锁全部题目");
            return;
        }
        // The file name is the class id plus ".txt", so an id of 12 gives "12.txt".
        rewardFile = classId + ".txt";
        dakaInfo.setText("正在下载 " + rewardFile);
        presenter.downLoadData(rewardFile, 1);
    }

    @Override
    public void downLoadResult(int count) {
        dakaInfo.setText("已下载：" + APPInfoBean.FilePath + "/" + rewardFile);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
