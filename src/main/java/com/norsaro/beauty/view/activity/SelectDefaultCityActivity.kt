/*
 * Offers the same country-then-city picker, using the activity_select_bottom_city layout and a
 * bottom exit animation. The first country's cities fill the three-column grid through
 * setSecondData, and each later country tap reloads that grid the same way. A picked city ends the
 * activity with result code 1001: with fromSpace it returns the name, code and country, and
 * otherwise it stores them in MyApplication and returns only backShow.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CityInfo
import com.norsaro.beauty.contract.HomeFragmentContract
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.CityAdapter
import com.norsaro.beauty.view.adapter.CountryAdapter

class SelectDefaultCityActivity : BaseActivity() {
    /**
     * Nullable, so the getCityList call in initView runs only when a presenter has been set.
     */
    var mPresenter: HomeFragmentContract.Presenter?=null
    /**
     * Cleared and refilled in place by setSecondData, so it stays the list cityAdapter was built
     * with.
     */
    val secondData=ArrayList<CityInfo>()
    private val cityAdapter: CityAdapter by lazy {
        CityAdapter(this,secondData)
    }
    override fun initView() {
        mPresenter?.getCityList()
        findViewById<TextView>(R.id.title_toolbar).text=getString(R.string.select_city)
        findViewById<ImageView>(R.id.iv_back).click {
            finish()
        }
        val fromSpace=intent.getBooleanExtra("fromSpace",false)
        cityAdapter.setOnSelectLisenter(object :CityAdapter.OnSelectLisenter{
            override fun selectItem(cityName: String, cityCode: String,countryName:String,backShow:String) {
                val intent=Intent()
                // Unlike SelectCityActivity, the fromSpace branch returns no backShow, and the
                // other branch leaves MyApplication.selectCity untouched.
                if (fromSpace){
                    intent.putExtra("cityName",cityName)
                    intent.putExtra("cityCode",cityCode)
                    intent.putExtra("country",countryName)
                }else{
                    MyApplication.selectCityCode=cityCode
                    MyApplication.selectCityName=cityName
                    MyApplication.selectCountry=countryName
                    intent.putExtra("backShow",backShow)
                }
                // Code 1001 is used in both branches; only the extras that are set differ.
                setResult(1001,intent)
                finish()
            }

        })
        // cityList is held by MyApplication, so stale select flags are cleared and the first
        // country is marked before CountryAdapter is built. An empty list leaves the city grid
        // empty.
        for (index in MyApplication.cityList){
            index.select=false
        }
        if (MyApplication.cityList.isNotEmpty()){
            MyApplication.cityList[0].select=true
            setSecondData(MyApplication.cityList[0].cityVoList,MyApplication.cityList[0].countryName)
        }

        findViewById<RecyclerView>(R.id.rl_country).layoutManager = LinearLayoutManager(this)
        val adapter = CountryAdapter(this,MyApplication.cityList)
        findViewById<RecyclerView>(R.id.rl_country).adapter = adapter
        // Each country tap passes that country's city list and name to setSecondData, which swaps
        // the grid contents.
        adapter.setonOetSecondDataListener { list, id ->
            setSecondData(list,id)
        }
        findViewById<RecyclerView>(R.id.rl_city).layoutManager=GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.rl_city).adapter=cityAdapter
    }

    /**
     * For example, switching from a country with 8 cities to one with 3 leaves exactly 3 entries,
     * because the old ones are cleared before the add; the country name then goes to
     * cityAdapter.setData before the redraw.
     */
    fun setSecondData(cityVoList:List<CityInfo>,countryName: String){
        secondData.clear()
        secondData.addAll(cityVoList)
        cityAdapter.setData(countryName)
        cityAdapter.notifyDataSetChanged()
    }


    override fun getLayoutId(): Int = R.layout.activity_select_bottom_city

    override fun bindPresenter() {

    }

    /**
     * Overriding finish applies the bottom exit animation to both the back arrow and a city pick,
     * since both end by calling finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bottom_silent,R.anim.bottom_out)
    }
}
