/*
 * Keeps the current RemoteConfig in memory and in a JSON file under the app's external files
 * directory, and schedules its refresh. saveConfig updates memory, writes the file, then replaces
 * the unique "remote_config" work with a delayed RemoteConfigWorker. loadConfig tries memory
 * first, then the remembered file, then the default path. clearCache cancels that work and drops
 * both copies. The two cache fields are plain vars shared by every caller.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.point.background.RemoteConfigWorker
import au.com.melmeren.point.createNetworkConstraints
import java.io.File
import java.util.concurrent.TimeUnit

internal object RemoteConfigStore {
    private var cachedConfig: RemoteConfig? = null
    /**
     * Set by persistConfig or by a successful load from the default path, and reused by loadConfig
     * and clearCache.
     */
    private var cachedFile: File? = null

    @JvmStatic
    fun clearCache(context: Context){
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork("remote_config")
        cachedConfig = null
        // Deletes the remembered file if one is known; otherwise deletes the file at the default
        // path, if it exists.
        cachedFile?.delete() ?: getConfigFile(context).takeIf { it.exists() }?.delete()
    }

    @JvmStatic
    fun saveConfig(remoteConfig: RemoteConfig, context: Context) {
        cachedConfig = remoteConfig
        persistConfig(context)
        val workRequest = OneTimeWorkRequestBuilder<RemoteConfigWorker>()
                .setConstraints(createNetworkConstraints())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
                .setInitialDelay(remoteConfig.remoteConfigUpdateInterval.toLong(), TimeUnit.SECONDS)
                .build()

        WorkManager.getInstance(context).enqueueUniqueWork(
                "remote_config",
                ExistingWorkPolicy.REPLACE,
                workRequest
        )
    }

    private fun getConfigFile(context: Context): File {
        val fileParent = File("${context.getExternalFilesDir(null)}/")
        return File(fileParent, "RemoteConfig")
    }

    @JvmStatic
    fun loadConfig(context: Context): RemoteConfig? {
        var config: RemoteConfig? = cachedConfig
        if (config != null) {
            return config
        } else {
            val cachedFileLocal = cachedFile
            if (cachedFileLocal != null && cachedFileLocal.exists()) {
                // Reading from the remembered file also refills the memory cache, so later calls
                // return without touching disk.
                config = JsonFileStore.readJson(cachedFileLocal, RemoteConfig::class.java)
                cachedConfig = config
                return config
            } else {
                val file = getConfigFile(context)
                if (!file.exists()) {
                    return null
                } else {
                    cachedFile = file
                    config = JsonFileStore.readJson(file, RemoteConfig::class.java)
                    cachedConfig = config
                    return config
                }
            }
        }
    }

    private fun persistConfig(context: Context) {
        cachedFile = getConfigFile(context)
        // Writes whatever is in cachedConfig, so saveConfig must set it first.
        JsonFileStore.writeJson(cachedConfig, RemoteConfig::class.java, cachedFile!!)
    }

    @JvmStatic
    fun getConfigOrDefault() = cachedConfig ?: RemoteConfig()
}
