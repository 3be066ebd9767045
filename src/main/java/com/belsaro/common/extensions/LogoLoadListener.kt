/*
 * Turns the outcome of a Glide logo request into a Boolean on a LiveData that views can observe.
 */
package com.belsaro.common.extensions

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Posts whether a logo loaded (true) or failed (false); Glide goes on with its own handling. */
internal class LogoLoadListener(private val loaded: MutableLiveData<Boolean>) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // postValue lets this run off the main thread; observers get the value on the main thread,
        // and quick repeated posts deliver only the last.
        loaded.postValue(false)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        loaded.postValue(true)
        return false
    }
}
