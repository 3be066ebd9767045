package com.belsaro.ui.features.connection.authentication.login

import com.belsaro.data.network.responses.FormsListResponse

/** Holds an auth field's [key] and its [config]. **/
data class AuthFieldHolder(
        val key: String,
        val config: FormsListResponse.FormsListItem.AuthField)
