package ad.splash.render

import com.velsario.ifestarms.base.BaseEntityNoData
import com.velsario.ifestarms.database.entity.RecordEntity
import com.velsario.ifestarms.http.IAppService
import com.velsario.ifestarms.main.interfaces.BatchBackUpCallback
import retrofit2.Call
import java.util.concurrent.atomic.AtomicInteger

/**
 * The schedule backup calls of the app's server. A record goes up as one encrypted JSON "data"
 * field in the names the server's schedule list uses (schId, name, day_value, ...). A record the
 * server took is marked isSyncSuccess = 1; a failed call leaves the local rows as they are.
 */
class BackUpManager {

    companion object {

        /**
         * One record of a batch of total: its result goes into resultMap under key, and the
         * callback hears the progress and, after the last record, the result.
         */
        @Suppress("UNCHECKED_CAST")
        fun backUpRecord(resultMap: HashMap<*, *>, key: String, record: RecordEntity, doneCount: AtomicInteger,
                         callback: BatchBackUpCallback?, total: Int, failCount: AtomicInteger) {
            val ok = send(record) { service, data -> service.backupSchedule(data) }
            synchronized(resultMap) { (resultMap as HashMap<String, Boolean>)[key] = ok }
            val done = if (ok) doneCount.incrementAndGet() else doneCount.get()
            val failed = if (ok) failCount.get() else failCount.incrementAndGet()
            if (callback == null) return
            callback.onProgress((done + failed) * 100 / total)
            if (done + failed == total) {
                if (done == 0) callback.onFail() else callback.onResult(done, total)
            }
        }

        fun updateRecord(record: RecordEntity): Boolean {
            return send(record) { service, data -> service.updateSchedule(data) }
        }

        private fun send(record: RecordEntity, call: (IAppService, String) -> Call<BaseEntityNoData>): Boolean {
            return try {
                val service = ApiClient.getInstance().create(IAppService::class.java)
                val response = call(service, AesCrypto.encrypt(AppConfig.Http.HTTP_KEY, JsonStore.toJson(payload(record)))).execute()
                val ok = response.isSuccessful && response.body()?.code == 1
                if (ok) DbHelper.getInstance().updateSyncState(1, record.userId, record.groupId)
                ok
            } catch (e: Exception) {
                false
            }
        }

        private fun payload(record: RecordEntity): Map<String, Any?> = linkedMapOf(
            "uid" to record.userId,
            "schId" to record.groupId,
            "name" to record.title,
            "day_value" to record.startTime,
            "remind_time" to record.clockTime,
            "repeat_cycle" to record.repeatRule,
            "is_top" to record.isTop,
            "tag" to record.tag,
            "day_type" to record.isLunar,
        )
    }
}
