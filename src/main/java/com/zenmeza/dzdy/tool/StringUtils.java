/*
 * Static helpers that check strings for blankness or emoji, strip whitespace, split on commas,
 * read a status code from a JSON reply, and mark #topic# segments as red or clickable spans. The
 * methods share no state. isEmojiCharacter serves only containsEmoji. The two getTopicSpanString
 * overloads find '#' pairs the same way.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.alvonix.R;
import com.zenmeza.dzdy.fragment.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的工具类
 * 
 */
public class StringUtils {

	/**
	 * 判断给定字符串是否空白串或字符串"null"。 空白串是指去掉首尾空白后长度为0的字符串 若输入字符串为null，返回true
	 * 
	 * @param input
	 * @return boolean
	 */
	public static boolean isEmpty(String input) {
		// Whitespace-only text is empty because of the trim, and so is the exact text "null"; "
		// null " with spaces is not, since the equals check does not trim.
		return input == null || input.trim().length() == 0 || input.equals("null");
	}

	/**
	 * 检测字符串中是否包含emoji表情
	 * 
	 * @param source
	 * @return
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			// A char passes when it falls in one of the ranges isEmojiCharacter lists. Surrogate
			// halves (0xD800–0xDFFF) fall outside them, so any character beyond the basic plane
			// makes this return true. Control characters other than tab, LF and CR do too.
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉字符串中的空白、换行、回车
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* also matches the empty string, but replacing those empty matches with "" changes
			// nothing, so in effect every run of whitespace is removed; null input yields "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 将字符串转成字符串型的数组
	 * 
	 * @param str
	 *            要转换的字符串 例如 "23,45,567", "65666,89898,456"
	 * @return 字符串型的数组
	 */
	public static String[] convertStrToArray(String str) {
		String[] strArray;
		// When a full-width comma appears anywhere, only full-width commas split, so in mixed
		// input ASCII commas stay inside items: "23,45,567" gives three items, while "1，2,3" gives
		// "1" and "2,3".
		if (str.contains("，")) {
			strArray = str.split("，"); // 拆分字符为"，" ,然后把结果交给数组strArray
		} else {
			strArray = str.split(","); // 拆分字符为"," ,然后把结果交给数组strArray
		}

		return strArray;
	}




	/**
	 * Returns 1 when the reply's statuses_code resolves to "10001", 0 when the text
	 * "statuses_code" occurs with any other value, and -1 when that text does not occur at all.
	 */
	public static int isEnabled(Context context, String result) {
		if (result.contains("statuses_code")) {
			if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {

				return 1;
			}
			return 0;
		}
		return -1;

	}
	
	
	/**
	 * Text needs at least two '#' characters, or it comes back with no spans. With allHighLight
	 * false only the first '#' pair is coloured red; otherwise every consecutive pair is.
	 */
	public static SpannableString getTopicSpanString(Context context,String text, boolean allHighLight) {
		if(TextUtils.isEmpty(text)) {
			return new SpannableString("");
		}
		String realText = text;
		if (realText.contains("#") && realText.indexOf("#") != realText.lastIndexOf("#")) {
			String[] split = text.split("#");
			SpannableString spannableStr = new SpannableString(realText);

			if(!allHighLight) {
				// One past the second '#': for "ab#cd#ef" the split gives "ab" and "cd", so
				// endPoint = 2+1+2+1 = 6 and the span covers indexes 2 to 5, "#cd#".
				int endPoint=split[0].length()+1+split[1].length()+1;
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
				spannableStr.setSpan(colorSpan, realText.indexOf("#"),
						endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				List<Integer> indexList=new ArrayList<Integer>();
				for (int i = 0; i <realText.length() ; i++) {
					char c=realText.charAt(i);
					if(c=='#') {
						indexList.add(i);
					}
				}

				// An unmatched last '#' is dropped so pairs line up: in "#a# b #c# #d" indexes
				// 0,2,6,8,10 become 0,2,6,8, and the spans cover "#a#" and "#c#".
				if(indexList.size()%2==1) {
					indexList.remove(indexList.size()-1);
				}

				if(indexList.size()==0) {
					return spannableStr;
				}

				for (int i = 0; i < indexList.size()-1; i=i+2) {
					int startPoint=indexList.get(i);
					int endPoint=indexList.get(i+1);
					// Plus one because span ends are exclusive and the closing '#' belongs in the
					// span.
					endPoint=endPoint+1;
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
					spannableStr.setSpan(colorSpan, startPoint,
							endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			return spannableStr ;
		}
		return new SpannableString(realText);

	}

	/**
	 * Finds pairs like the overload above. With allHighLight true each pair gets the given
	 * clickableSpan in place of a red colour. With it false only the first pair is coloured red
	 * and clickableSpan is not applied.
	 */
	public static SpannableString getTopicSpanString(Context context,String text, boolean allHighLight,ClickableSpan clickableSpan) {
		if(TextUtils.isEmpty(text)) {
			return new SpannableString("");
		}
		String realText = text;
		if (realText.contains("#") && realText.indexOf("#") != realText.lastIndexOf("#")) {
			String[] split = text.split("#");
			SpannableString spannableStr = new SpannableString(realText);

			if(!allHighLight) {
				int endPoint=split[0].length()+1+split[1].length()+1;
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
				spannableStr.setSpan(colorSpan, realText.indexOf("#"),
						endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				List<Integer> indexList=new ArrayList<Integer>();
				for (int i = 0; i <realText.length() ; i++) {
					char c=realText.charAt(i);
					if(c=='#') {
						indexList.add(i);
					}
				}

				if(indexList.size()%2==1) {
					indexList.remove(indexList.size()-1);
				}

				if(indexList.size()==0) {
					return spannableStr;
				}

				for (int i = 0; i < indexList.size()-1; i=i+2) {
					int startPoint=indexList.get(i);
					int endPoint=indexList.get(i+1);
					endPoint=endPoint+1;
					spannableStr.setSpan(clickableSpan, startPoint,
							endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			return spannableStr ;
		}
		return new SpannableString(realText);

	}
	
	public static String subString(String string) {
		  // The greedy match takes the text between the first and the last '#' within one line, so
		  // "#a#b#" gives "a#b"; with no such pair the result is "".
		  Pattern pattern=Pattern.compile("#(.*)#");
		  Matcher matcher=pattern.matcher(string);
		  if(matcher.find()){
		    return matcher.group(1);
		  }
		 return "";
		}


	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
