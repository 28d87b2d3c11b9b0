/*
 * Course purchase screen. On creation the presenter asks whether the recorded course is bought.
 * showCoursePayData then either marks it bought and hides the buy button, or shows the price and
 * makes the button open the payment screen.
 */
package com.example.LFapp.view.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.all_interestClass.pay_result.AliPayActivity;
import com.example.LFapp.contract.course.RecordCourseContract;
import com.example.LFapp.entity.APPInfoBean;
import com.example.LFapp.entity.interestClass.GetPayBean;
import com.example.LFapp.presenter.course.RecordCoursePresenter;
import com.example.LFapp.view.BaseActivity;

/**
 * 录播课：显示是否已购买，未购买可去支付
 */
public class RecordCourseActivity extends BaseActivity implements RecordCourseContract.View {
    private RecordCoursePresenter presenter = new RecordCoursePresenter();
    private TextView courseState;
    private View buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_course);
        courseState = findViewById(R.id.course_state);
        buyButton = findViewById(R.id.buy_button);
        // Attached before the request so the reply has a view to reach.
        presenter.attachView(this);
        presenter.getCoursePayData(APPInfoBean.RecordedCourseID);
    }

    @Override
    public void showCoursePayData(final GetPayBean getPayBean) {
        if (getPayBean.isPay()) {
            courseState.setText("已购买");
            buyButton.setVisibility(View.GONE);
            return;
        }
        courseState.setText("未购买，价格：" + getPayBean.getPrice());
        buyButton.setVisibility(View.VISIBLE);
        // The listener captures this reply's price, and a later reply replaces it.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AliPayActivity.class);
                intent.putExtra("price", getPayBean.getPrice());
                intent.putExtra("className", APPInfoBean.RecordedCourseID);
                // The payment screen gets the price, the course id as className, and this class's
                // name as activityClassName.
                intent.putExtra("activityClassName", RecordCourseActivity.class.getName());
                startActivity(intent);
                // finish drops this screen from the back stack, so leaving payment does not return
                // to it.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detached before super so late replies and pending requests no longer touch this screen's
        // views.
        presenter.detachView();
        super.onDestroy();
    }
}
