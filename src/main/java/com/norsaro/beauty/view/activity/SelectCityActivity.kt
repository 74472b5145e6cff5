/*
 * Lets the user pick a city in two steps: a country list and a three-column grid of that country's
 * cities, both drawn from the shared MyApplication.cityList. Tapping a country calls
 * setSecondData, which refills secondData and refreshes cityAdapter. Picking a city finishes with
 * result code 1001, either handing the choice back in the result Intent when started with
 * fromSpace, or writing it into MyApplication's selection fields.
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
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.CityAdapter
import com.norsaro.beauty.view.adapter.CountryAdapter

class SelectCityActivity : BaseActivity() {
    /**
     * Backing list for the city grid; it is cleared and refilled in place, never replaced, so it
     * stays the list cityAdapter was built with.
     */
    val secondData=ArrayList<CityInfo>()
    private val cityAdapter: CityAdapter by lazy {
        CityAdapter(this,secondData)
    }
    override fun initView() {
        findViewById<TextView>(R.id.title_toolbar).text=getString(R.string.select_city)
        findViewById<ImageView>(R.id.iv_back).click {
            finish()
        }
        // A missing extra reads as false, so by default the choice goes into the MyApplication
        // fields.
        val fromSpace=intent.getBooleanExtra("fromSpace",false)
        cityAdapter.setOnSelectLisenter(object :CityAdapter.OnSelectLisenter{
            override fun selectItem(cityName: String, cityCode: String,countryName:String,backShow:String) {
                val intent=Intent()
                // With fromSpace all four values travel in the result Intent and the global
                // selection is left unchanged; otherwise the globals are overwritten and only
                // backShow is returned.
                if (fromSpace){
                    intent.putExtra("cityName",cityName)
                    intent.putExtra("cityCode",cityCode)
                    intent.putExtra("country",countryName)
                    intent.putExtra("backShow",backShow)
                }else{
                    MyApplication.selectCity=backShow
                    MyApplication.selectCityCode=cityCode
                    MyApplication.selectCityName=cityName
                    MyApplication.selectCountry=countryName
                    intent.putExtra("backShow",backShow)
                }
                // The same code 1001 is used in both branches; only the extras differ.
                setResult(1001,intent)
                finish()
            }

        })
        findViewById<RecyclerView>(R.id.rl_country).layoutManager = LinearLayoutManager(this)
        val adapter = CountryAdapter(this,MyApplication.cityList)
        findViewById<RecyclerView>(R.id.rl_country).adapter = adapter
        adapter.setonOetSecondDataListener { list, id ->
            setSecondData(list,id)
        }
        findViewById<RecyclerView>(R.id.rl_city).layoutManager=GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.rl_city).adapter=cityAdapter
        // cityList is held by MyApplication, so select flags from an earlier visit persist;
        // clear them before highlighting the first country.
        for (index in MyApplication.cityList){
            index.select=false
        }
        if (MyApplication.cityList.isNotEmpty()){
            MyApplication.cityList[0].select=true
            setSecondData(MyApplication.cityList[0].cityVoList,MyApplication.cityList[0].countryName)
        }
    }

    /**
     * Both the country callback and the initial selection come through here; for example, picking
     * a country with 5 cities leaves secondData holding exactly those 5, because the old entries
     * are cleared first.
     */
    fun setSecondData(cityVoList:List<CityInfo>,countryName: String){
        secondData.clear()
        secondData.addAll(cityVoList)
        cityAdapter.setData(countryName)
        cityAdapter.notifyDataSetChanged()
    }



    override fun getLayoutId(): Int = R.layout.activity_select_city

    override fun bindPresenter() {

    }

}
