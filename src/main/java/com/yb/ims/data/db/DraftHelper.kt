package com.yb.ims.data.db

import com.yb.ims.core.YIMS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 草稿：记录本次编辑中已上屏的文本，回车发送后清空
 * Each draft is also kept in the database (type DRAFT) until it is cleared, so text committed but
 * never sent outlives the keyboard. One thread runs the database work, in call order.
 */
object DraftHelper : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)) {
    val drafts = mutableListOf<String>()
    private val saved = mutableListOf<DatabaseBean>()
    private val savedLock = Mutex()

    /** 强制上屏后调用：把最后一次上屏的文本记为草稿 */
    fun onTextCommitted() {
        val ims = YIMS.instance ?: return
        ims.editorInstance?.lastCommitInfo?.commitText?.let { text ->
            drafts.add(text)
            launch {
                savedLock.withLock {
                    val dao = Database.get(ims).getDatabaseDao()
                    dao.getById(dao.insert(DatabaseBean(text = text, type = DatabaseBean.BeanType.DRAFT)))?.let { saved.add(it) }
                }
            }
        }
    }

    fun clearDrafts() {
        drafts.clear()
        val ims = YIMS.instance ?: return
        launch {
            savedLock.withLock {
                Database.get(ims).getDatabaseDao().deleteAll(saved.toList())
                saved.clear()
            }
        }
    }
}
