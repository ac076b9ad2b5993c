/*
 * Builds the home screen from a bundled JSON file. initView puts the mine panel into flMine.
 * initData parses home_data.json into Content and wraps each row in a TypedRow that carries its
 * type, header and an adapter of its widgets. It then shows the rows in vgHome through an
 * ItemBridgeAdapter whose selector picks a row presenter by type.
 */
package com.lorrorex.study.tv.ui.activity.main

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridView

import com.lorrorex.study.tv.R
import com.lorrorex.study.tv.bean.Content
import com.lorrorex.study.tv.presenter.TypeZeroContentPresenter
import com.lorrorex.study.tv.presenter.row.ContentListRowPresenter
import com.lorrorex.study.tv.presenter.row.TypeFiveListRowPresenter
import com.lorrorex.study.tv.presenter.row.TypeZeroListRowPresenter
import com.lorrorex.study.tv.ui.activity.main.model.ActivityMainModel
import com.lorrorex.study.tv.ui.fragment.mine.MineFragment
import com.lorrorex.study.tv.utils.LocalJsonResolutionUtil
import com.lorrorex.study.tv.utils.httpUtils.HttpModelUtil
import com.sd.lib.common.base.BaseActivity

/**
 * 首页：左边是"我的"面板，右边是 assets/home_data.json 里的各行，每行的 type 决定用哪个 row presenter。
 */
class NewMainActivity : BaseActivity<ActivityMainModel>() {

    /**
     * One instance per row type, shared by every row of that type, so rows of one type share view
     * types and recycle each other's views.
     */
    private val mTypeZeroRowPresenter = TypeZeroListRowPresenter()
    private val mTypeFiveRowPresenter = TypeFiveListRowPresenter()
    private val mContentRowPresenter = ContentListRowPresenter()

    override fun onBindLayout(): Int = R.layout.activity_main

    override fun initView() {
        supportFragmentManager.beginTransaction().replace(R.id.flMine, MineFragment.newInstance()).commit()
    }

    override fun initData() {
        super.initData()
        // Read and parsed on the main thread from the app's assets, before any row exists.
        val content = LocalJsonResolutionUtil.JsonToObject(
            LocalJsonResolutionUtil.getJson(this, "home_data.json"), Content::class.java
        )
        // The selector casts every item to TypedRow, so only TypedRows may be added to
        // rowsAdapter.
        val rowsAdapter = ArrayObjectAdapter(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter = when ((item as TypedRow).type) {
                "TypeZero" -> mTypeZeroRowPresenter
                "TypeFive" -> mTypeFiveRowPresenter
                else -> mContentRowPresenter
            }
        })
        // Shared by all rows, so widgets look the same whatever their row type.
        val itemPresenter = TypeZeroContentPresenter()
        content.data.forEachIndexed { index, row ->
            val items = ArrayObjectAdapter(itemPresenter)
            items.addAll(0, row.widgets)
            // The row index becomes the header id: the third JSON row gets id 2.
            rowsAdapter.add(TypedRow(row.type, HeaderItem(index.toLong(), row.title), items))
        }
        findViewById<VerticalGridView>(R.id.vgHome).adapter = ItemBridgeAdapter(rowsAdapter)
        // 打开首页时检查一次更新
        HttpModelUtil.getInstance().checkUpdate(false)
    }

    /**
     * Carries the JSON row type alongside the ListRow so the selector can choose a presenter from
     * it.
     */
    private class TypedRow(val type: String?, header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter)
}
