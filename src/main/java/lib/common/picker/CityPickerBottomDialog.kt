/*
 * Bottom popup listing regions one level at a time. path holds the regions chosen so far and
 * positions holds their indexes. Each tap goes one level deeper or finishes. Back either pops one
 * level or closes the popup.
 */
package lib.common.picker

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import lib.common.dialog.core.BottomPopupView

/**
 * Province → city → district picker over assets/lib_common_picker_region.json, [level] levels
 * deep. callback gets the chosen names, their region codes and their positions in each list.
 */
class CityPickerBottomDialog(
    context: Context,
    private val level: Int,
    private val callback: (names: List<String>, ids: List<String>, positions: List<Int>) -> Unit
) : BottomPopupView(context) {

    /**
     * One node of the region JSON: an id, a name and its child regions.
     */
    private class Region(val id: String? = null, val name: String? = null, val children: List<Region>? = null)

    private var provinces: List<Region> = emptyList()
    private var current: List<Region> = emptyList()
    /**
     * path and positions grow and shrink together; entry i of each belongs to level i.
     */
    private val path = ArrayList<Region>()
    private val positions = ArrayList<Int>()
    /**
     * The adapter's backing list, filled in place by showLevel before notifyDataSetChanged.
     */
    private val names = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun getImplLayoutId() = R.layout.dialog_lib_city_picker

    override fun onCreate() {
        super.onCreate()
        // Parsed each time onCreate runs, which is once unless the popup is destroyed on dismiss.
        provinces = context.assets.open("lib_common_picker_region.json").bufferedReader().use {
            Gson().fromJson(it, Array<Region>::class.java).toList()
        }
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
        val listView = findViewById<ListView>(R.id.lv_city_picker)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> select(position) }
        // At the top level the button cancels; deeper down it goes back one level.
        findViewById<TextView>(R.id.tv_city_picker_back).setOnClickListener {
            if (path.isEmpty()) dismiss() else {
                path.removeAt(path.size - 1)
                positions.removeAt(positions.size - 1)
                showLevel()
            }
        }
        showLevel()
    }

    private fun showLevel() {
        // The top level is the provinces; below it, the children of the last chosen region. A
        // region without children gives an empty list.
        current = if (path.isEmpty()) provinces else path.last().children.orEmpty()
        names.clear()
        names.addAll(current.map { it.name.orEmpty() })
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_city_picker_title).text =
            if (path.isEmpty()) "请选择省份" else path.joinToString("-") { it.name.orEmpty() }
        findViewById<TextView>(R.id.tv_city_picker_back).text = if (path.isEmpty()) "取消" else "上一级"
    }

    private fun select(position: Int) {
        val region = current[position]
        path.add(region)
        positions.add(position)
        // Goes deeper while fewer than level regions are chosen and children exist. With level 2,
        // a province then a city finishes; a province with no cities finishes after one tap.
        if (path.size < level && !region.children.isNullOrEmpty()) {
            showLevel()
            return
        }
        // Copies the results before path and positions are cleared below.
        val chosenNames = path.map { it.name.orEmpty() }
        val chosenIds = path.map { it.id.orEmpty() }
        val chosenPositions = positions.toList()
        path.clear()
        positions.clear()
        // Resets to the province list, so the next show starts from the top; the callback runs
        // after the dismiss.
        showLevel()
        dismiss()
        callback(chosenNames, chosenIds, chosenPositions)
    }
}
