/*
 * Checks the Room database in memory. Entities go in through the DAO, a raw SQL query reads the
 * stored list columns back, and Converters decodes them. The test therefore covers the DAO's
 * upsert and delete together with the list encoding, then checks the order in which template
 * groups are returned.
 */
package com.yb.mobile.repository.db

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileDatabaseTest {
    /**
     * Only the id and the image list vary; the other fields are fixed. Each image gets a paired id
     * with "-id" added, so "a.png" becomes "a.png-id".
     */
    private fun collection(id: String, images: List<String>) =
        EmojiCollectionE(id, "r", "t", "n", "s", "SUCCESS", "p", images, images.map { "$it-id" }, 1L, 2L)

    @Test
    fun listColumnsRoundTripThroughTheDao() = runBlocking {
        // Main-thread queries are allowed because runBlocking runs the DAO calls on the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MobileDatabase::class.java)
            .allowMainThreadQueries().build()
        try {
            val dao = db.mobileDao()
            dao.upsertEmojiCollections(listOf(collection("c1", listOf("a.png")), collection("c2", listOf())))
            // The second upsert updates c1 by primary key, and the delete keeps only c1.
            dao.upsertEmojiCollections(listOf(collection("c1", listOf("a.png?resize=w_1,h_1", "b.png"))))
            // With only "c1" listed, this removes "c2", which has an empty image list.
            dao.deleteEmojiCollectionsNotIn(arrayListOf("c1"))
            val converters = Converters()
            db.query("SELECT imageList, idList FROM EmojiCollectionE", null).use { c ->
                assertEquals(1, c.count)
                c.moveToFirst()
                // The first image contains a comma and a query string. It must come back as one
                // element, not split into two.
                assertEquals(listOf("a.png?resize=w_1,h_1", "b.png"), converters.stringToList(c.getString(0)))
                assertEquals(listOf("a.png?resize=w_1,h_1-id", "b.png-id"), converters.stringToList(c.getString(1)))
            }
            dao.upsertTemplateGroups(listOf(TemplateGroup(2, "b", 4), TemplateGroup(1, "a", 1)))
            // Groups inserted as "b" then "a" are read back as "a", "b".
            assertEquals(listOf("a", "b"), dao.getTemplateGroups().first().map { it.name })
        } finally {
            // Closing in finally releases the database even when an assertion fails.
            db.close()
        }
    }
}
