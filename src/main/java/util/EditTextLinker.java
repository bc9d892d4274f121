/*
 * Chains two input fields: a watcher on the first upper-cases its text and, once the text reaches
 * maxLength characters, moves focus and the caret to the second field, carrying any overflow there
 * when that field is empty. Each rewrite of the first field detaches the watcher, replaces the
 * text and reattaches it, so the replacement does not re-enter afterTextChanged.
 */
package util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextLinker {


    /**
     * 设置 EditText1 输入 maxLength 个字符后,自动跳转到 EditText2
     *
     * @param editText1 当前输入框
     * @param editText2 下一个输入框
     * @param maxLength 输入最大字数
     */
    public static void linkEditTexts(EditText editText1, EditText editText2, int maxLength) {
        // Each call adds another watcher, so linking the same field twice runs both.
        editText1.addTextChangedListener
                (
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged
                                    (CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged
                                    (CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // With maxLength 4 and the text "abcdef", "ABCD" stays here and
                                // "EF" is offered to the next field.
                                if (s.length() > maxLength) { //内容长度大于maxLength时,多余的字符移到下个输入框
                                    // With maxLength 0, every character typed is moved out and the
                                    // first field is left empty.
                                    String splitFirst = s.toString().substring(0, maxLength).toUpperCase();//取出前maxLength个字符
                                    String splitLast = s.toString().substring(maxLength).toUpperCase();//取出多余的字符
                                    editText1.removeTextChangedListener(this);//删除监听器,免得setText会陷入死循环
                                    s.replace(0, s.length(), splitFirst);//替换编辑框的内容
                                    editText1.addTextChangedListener(this);//再次添加监听器
                                    // A null editText2 still gets the truncation and upper-casing;
                                    // only the hand-off is skipped.
                                    if (editText2 != null) {
                                        if (editText2.getText() == null || editText2.getText().toString().equals("")) {//下个编辑框已有数据时不覆盖
                                            editText2.setText(splitLast);
                                        }
                                        // Focus moves even when the overflow was dropped because
                                        // editText2 already held text.
                                        editText2.requestFocus();//editText2获取焦点
                                        editText2.setSelection(editText2.getText().length());//editText2光标移到末尾
                                    }
                                } else if (s.length() == maxLength) { //内容长度等于maxLength时,自动跳到下个输入框
                                    String split = s.toString().toUpperCase();//转为大写
                                    editText1.removeTextChangedListener(this);
                                    s.replace(0, s.length(), split);
                                    editText1.addTextChangedListener(this);
                                    if (editText2 != null) {
                                        editText2.requestFocus();
                                        editText2.setSelection(editText2.getText().length());
                                    }
                                } else {    //该else语法可以将输入框内输入小写字母自动转换为大写字母
                                    String split = s.toString().toUpperCase();//转为大写
                                    // The caret is captured before the text is rewritten so that
                                    // it can be put back afterwards.
                                    int selection = editText1.getSelectionEnd();
                                    editText1.removeTextChangedListener(this);//删除自己
                                    s.replace(0, s.length(), split);
                                    editText1.addTextChangedListener(this);//添加自己
                                    editText1.requestFocus();
                                    // The caret stays where the edit left it, also in the middle of
                                    // the text; at 0, as after setText, it goes to the end.
                                    editText1.setSelection(selection > 0 ? selection : s.length());
                                }
                            }
                        }
                );
    }
}
