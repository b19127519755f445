/*
 * Shows a food list for a keyword, either passed in through start() or typed into the search box.
 * The first non-empty search adds a CalorieListFragment to the container. Every later search
 * reuses that fragment through its search method, so the fragment is created once per activity.
 * start() packs the keyword, title and check flag into the intent extras that onHandleArguments
 * reads back before the view is set up.
 */
package com.evtaza.func.module.calorie.search

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import com.evtaza.func.R
import com.evtaza.func.module.calorie.check.CalorieListFragment
import com.evtaza.func.module.calorie.check.CalorieSortBean
import com.velsario.ifestarms.base.BaseActivity

/**
 * The calorie search: a word typed in and sent lists the foods whose names hold it, from page 1.
 */
class CalorieSearchActivity : BaseActivity() {

    private var keyword: String = ""
    private var title: String = ""
    private var isCheck = false
    private var listFragment: CalorieListFragment? = null

    override fun provideContentView(): Int = R.layout.func_kit_activity_calorie_search

    override fun onHandleArguments(arguments: android.os.Bundle) {
        // Missing extras become "", and search treats "" as nothing to do.
        keyword = arguments.getString(KEYWORD_KEY) ?: ""
        title = arguments.getString(TITLE_KEY) ?: ""
        isCheck = arguments.getBoolean(IS_CHECK_KEY)
    }

    override fun onViewInitialized() {
        val input = findViewById<EditText>(R.id.et_search)!!
        input.setText(keyword)
        // The typed word is trimmed, so input that is only spaces starts no search.
        findViewById<android.view.View>(R.id.tv_search)!!.setOnClickListener { search(input.text.toString().trim()) }
    }

    override fun performDataRequest() {
        search(keyword)
    }

    private fun search(word: String) {
        if (TextUtils.isEmpty(word)) return
        val fragment = listFragment
        if (fragment == null) {
            // The title and check flag only reach the list here, when it is first made; later
            // searches change only the word.
            val created = CalorieListFragment.newInstance(CalorieSortBean(ALL_SORT_ID, word), null, isCheck, title)
            listFragment = created
            loadRootFragment(R.id.container, created)
        } else {
            fragment.search(word)
        }
    }

    companion object {
        private const val KEYWORD_KEY = "keyword"
        private const val TITLE_KEY = "title"
        private const val IS_CHECK_KEY = "isCheck"
        /**
         * This is the sort id of the CalorieSortBean the list is first built with.
         */
        private const val ALL_SORT_ID = "-1"

        @JvmStatic
        fun start(activity: Activity?, keyword: String, title: String, isCheck: Boolean) {
            // With a null activity, start does nothing.
            activity ?: return
            val intent = android.content.Intent(activity, CalorieSearchActivity::class.java)
            intent.putExtra(KEYWORD_KEY, keyword)
            intent.putExtra(TITLE_KEY, title)
            intent.putExtra(IS_CHECK_KEY, isCheck)
            activity.startActivity(intent)
        }
    }
}
