package com.example.zgwuliupingtai.view;

/**
 * 协议文字点击回调
 * tag：勾选框为 "AgreementHintTag"，各协议为 "0" 到 "3"
 * agreementtextvalue：被点击的文字
 * isChecked：当前是否已勾选同意
 */
public interface OnAgreementClickListener {
    void clickListener(String tag, String agreementtextvalue, boolean isChecked);
}
