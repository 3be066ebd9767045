package com.belsaro.ui.features.connection.paydistribution.edit

import android.view.View
import com.belsaro.databinding.ArgFragmentDataPartnerPaymentDistributionBankListBinding

/**
 * Binds the fragment's view to its generated binding class; used by viewBinding in the
 * fragment.
 */
internal object BindingFactory : (View) -> ArgFragmentDataPartnerPaymentDistributionBankListBinding {
    override fun invoke(view: View): ArgFragmentDataPartnerPaymentDistributionBankListBinding {
        return ArgFragmentDataPartnerPaymentDistributionBankListBinding.bind(view)
    }
}
