/*
 * Checks the Room DAO against an in-memory database. Beans inserted there read back by the id that
 * insert returns, and getAll keeps insertion order. Deleting by id and then by entity leaves only
 * the untouched row.
 */
package com.yb.ims.data.db

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.data.db.DatabaseBean.BeanType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {
    @Test
    fun storesReadsAndDeletesBeans() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), Database::class.java).build()
        val dao = db.getDatabaseDao()
        val a = dao.getById(dao.insert(DatabaseBean(text = "copied", type = BeanType.CLIPBOARD, time = 1)))!!
        val b = dao.getById(dao.insert(DatabaseBean(text = "typed", html = "<b>typed</b>", type = BeanType.DRAFT, pinned = true)))!!
        dao.insert(DatabaseBean(text = "kept", type = BeanType.COLLECTION))
        // Fields left unset come back as null html and false pinned, alongside the id the database
        // assigned.
        assertEquals(DatabaseBean(a.id, "copied", null, BeanType.CLIPBOARD, 1, false), a)
        assertEquals(listOf(BeanType.CLIPBOARD, BeanType.DRAFT, BeanType.COLLECTION), dao.getAll().map { it.type })
        assertEquals(true, b.pinned)

        dao.deleteById(a.id)
        // getById is given a Long, so the bean's id is converted here.
        assertNull(dao.getById(a.id.toLong()))
        dao.deleteAll(listOf(b))
        assertEquals(listOf("kept"), dao.getAll().map { it.text })
        assertEquals(1, dao.count())
        db.close()
    }
}
