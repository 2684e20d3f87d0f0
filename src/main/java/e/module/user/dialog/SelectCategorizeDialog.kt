/*
 * Shows a bottom popup with top-level categories on the left and the children of the tapped
 * category on the right. The top-level list is loaded through the presenter when the popup is
 * created. Each parent's children are fetched on first tap and cached in its categoryList, so
 * later taps reuse them. Taps on the right toggle each child's select flag and update the parent's
 * flag to match. The OK button gathers the ids and names of selected children, passes them to the
 * listener and dismisses the popup.
 */
package e.module.user.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.LogUtils
import e.module.user.R
import e.module.user.R2
import e.module.user.bean.CategoryBean
import lib.common.dialog.core.BottomPopupView

class SelectCategorizeDialog(context: Context, var listener: SelectCategorizeListener) : BottomPopupView(context) {

    private var layoutManager: LinearLayoutManager? = null

    private var one_level_categorize: SelectCategorizeAdapter? = null
    private var two_level_categorize: SelectCategorizeAdapter? = null

    val one_level_list = ArrayList<CategoryBean>()
    val two_level_list = ArrayList<CategoryBean>()
    val presenter = SelectCategorizePresenter()


    override fun getImplLayoutId(): Int = R.layout.dialog_select_categorize
    override fun onCreate() {
        super.onCreate()
        ButterKnife.bind(this)

        one_level_categorize = SelectCategorizeAdapter(one_level_list)
        findViewById<RecyclerView>(R.id.rv_left).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_left).adapter = one_level_categorize

        layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_left).layoutManager = layoutManager
        two_level_categorize = SelectCategorizeAdapter(two_level_list)
        findViewById<RecyclerView>(R.id.rv_right).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_right).adapter = two_level_categorize

        layoutManager = LinearLayoutManager(context)

        findViewById<RecyclerView>(R.id.rv_right).layoutManager = layoutManager

        one_level_categorize!!.setOnItemClickListener { adapter, view, position ->
            LogUtils.e("sadsa ${one_level_list[position].categoryList.isNullOrEmpty()}")
            // A null or empty categoryList means this parent's children have not been fetched, so
            // a request is made; otherwise the cached list is copied into the right list with no
            // request.
            if (one_level_list[position].categoryList.isNullOrEmpty()) {
                handleTwoLevelData(position)
            } else {
                two_level_list.clear()
                two_level_list.addAll(one_level_list[position].categoryList)
                two_level_categorize!!.notifyDataSetChanged()
            }
        }
        // The parent category stays selected while any of its children is selected
        two_level_categorize!!.setOnItemClickListener { adapter, view, position ->
            two_level_list[position].select = !two_level_list[position].select
            two_level_categorize!!.notifyDataSetChanged()
            // The right list holds only the current parent's children, so this search only checks
            // siblings of the tapped child.
            val any = two_level_list.find { it.select }
            if (any != null) {
                LogUtils.e("sadsadasdasdasdsad")
                one_level_list.find { it.id == any.parentId }?.apply {
                    select = true
                }
                one_level_categorize!!.notifyDataSetChanged()
            } else {
                // With no child selected, the tapped child's parentId finds the parent whose flag
                // is cleared.
                one_level_list.find { it.id == two_level_list[position].parentId }?.apply {
                    select = false
                }
                one_level_categorize!!.notifyDataSetChanged()
            }
        }

        presenter.obtainOneLevelData {
            one_level_list.clear()
            one_level_list.addAll(it)
            one_level_categorize!!.notifyDataSetChanged()

            // Fills the right list with the first category's children, if there is one.
            if (one_level_list.isNotEmpty()) handleTwoLevelData(0)
        }

    }

    /**
     * Asks the presenter for the children of the parent at position, which must be a valid index
     * into one_level_list. When the request fails or the code is not "200", the callback never
     * runs and both lists keep their contents.
     */
    fun handleTwoLevelData(position: Int) {
        presenter.obtainTwoLevelData(one_level_list[position].id) {
            two_level_list.clear()
            two_level_list.addAll(it)
            two_level_categorize!!.notifyDataSetChanged()

            // The cached list and two_level_list hold the same bean objects, so select flags
            // toggled on the right are what onOKClick later reads through categoryList.
            one_level_list[position].categoryList = it

        }
    }

    @OnClick(R2.id.tv_ok)
    fun onOKClick() {
        val selectList = ArrayList<String>()
        var name=""
        // Only selected parents with loaded children count. For example, a selected parent A with
        // selected children x and y gives name "A >  x y" and the ids of x and y.
        one_level_list.filter { it.select }.forEach {
            if (it.categoryList.isEmpty().not()) {
                name+=it.expertCategoryName+" > "
                it.categoryList.filter { it.select }.forEach {
                    selectList.add(it.id)
                    name+=" "+it.expertCategoryName
                }
            }
        }

        listener.onSelectCategorize(selectList, name)
        dismiss()
        LogUtils.e("asdsadasds")
    }

    /**
     * Being a fun interface, it can be passed as a lambda.
     */
    fun interface SelectCategorizeListener {
        fun onSelectCategorize(value: ArrayList<String>,name:String)
    }
}
