package com.zenmeza.dzdy.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alvonix.R;

/**
 * Pop-up that sets the pay password: the password twice, the phone number and its SMS code. Its
 * cancel (tv_cancel) and confirm (tv_confirm) go to the given listener, which reads the fields.
 */
public class CreateUserPopWin extends PopupWindow {

    public EditText et_set_pwd, et_confirm_pwd, et_phone_num, et_code;

    public CreateUserPopWin(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = View.inflate(context, R.layout.pop_create_user, null);
        et_set_pwd = (EditText) view.findViewById(R.id.et_set_pwd);
        et_confirm_pwd = (EditText) view.findViewById(R.id.et_confirm_pwd);
        et_phone_num = (EditText) view.findViewById(R.id.et_phone_num);
        et_code = (EditText) view.findViewById(R.id.et_code);
        view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_confirm).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
