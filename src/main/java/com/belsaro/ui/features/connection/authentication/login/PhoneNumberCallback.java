/*
 * Bridges the phone field's locale button to the view holder: each click invokes the holder's
 * onCountryFlagClick callback, read at click time.
 */
package com.belsaro.ui.features.connection.authentication.login;

import com.belsaro.ui.components.BelsaroPhoneNumEditText;

public final class PhoneNumberCallback implements BelsaroPhoneNumEditText.LocaleButtonClickListener {
    public final PhoneInputViewHolder owner;

    public PhoneNumberCallback(PhoneInputViewHolder phoneInputViewHolder) {
        this.owner = phoneInputViewHolder;
    }

    @Override // com.belsaro.ui.components.BelsaroPhoneNumEditText.LocaleButtonClickListener
    public void onClick() {
        this.owner.onCountryFlagClick.invoke();
    }
}
