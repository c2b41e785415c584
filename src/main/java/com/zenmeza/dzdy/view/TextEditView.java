/*
 * A compound view that inflates a label and an edit box into this LinearLayout and exposes setters
 * and getters for both. Both constructors run the same inflation.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.R;

/**
 * 
 * ClassName: TextEditView Function: 自定义输入框
 * 
 * 
 */
public class TextEditView extends LinearLayout {

	private TextView textview;
	private EditText editview;

	public TextEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);

	}

	public TextEditView(Context context) {
		super(context);
		setupView(context);
	}

	public void setText(String text) {

		textview.setText(text);
	}

	public void setEditText(String text) {
		editview.setText(text);
	}

	public String getEditText() {

		// Leading and trailing whitespace is trimmed, so a box holding only spaces returns an
		// empty string.
		return editview.getText().toString().trim();
	}

	public EditText getEditTextView() {
		return editview;
	}

	private void setupView(Context context) {
		// Inflating with this as the parent attaches the layout directly, so view is this layout
		// and the lookups search its children.
		View view = View.inflate(context, R.layout.common_textedit_view, this);
		textview = (TextView) view
				.findViewById(R.id.common_textedit_text);
		editview = (EditText) view
				.findViewById(R.id.common_textedit_edit);

	}

}
