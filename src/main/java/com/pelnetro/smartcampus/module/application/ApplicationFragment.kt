/*
 * Loads the list of application groups from the server when the fragment is first set up lazily
 * and shows them in a vertical list. lazyInit builds the status layout around the list and then
 * sends the request. The status layout switches between loading, success, empty and error states,
 * and tapping the error or empty view sends the request again. Groups without any services are
 * dropped before display.
 */
package com.pelnetro.smartcampus.module.application

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ApplicationApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.ApplicationResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.application.adapter.ApplicationAdapter
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager

class ApplicationFragment:LazyFragment(){
    override fun setContentView(): Int {
        return R.layout.fragment_application
    }

    /**
     * Both fields are assigned in initView, so using either before lazyInit runs throws.
     */
    lateinit var rvApplication : RecyclerView
    lateinit var statusLayoutManager:StatusLayoutManager
    override fun lazyInit() {
        // initView must come first, because getData calls statusLayoutManager, which initView
        // assigns.
        initView()
        getData()
    }

    private fun initView() {
        rvApplication = contentView!!.findViewById(R.id.application_rv_list)
        statusLayoutManager = StatusLayoutManager.Builder(rvApplication)
            .setOnStatusChildClickListener(object : OnStatusChildClickListener{
                // A retry needs no separate loading call here, because getData shows the loading
                // layout itself.
                override fun onErrorChildClick(v: View?) {
                   getData()
                }

                override fun onEmptyChildClick(v: View?) {
                    getData()
                }

                override fun onCustomerChildClick(v: View?) {
                }

            }).build()
    }

    private fun getData() {
        statusLayoutManager.showLoadingLayout()
        HttpHelper.create(ApplicationApi::class.java)
            .getAppList(BaseParams())
            .compose(BaseObservable<List<ApplicationResult>>())
            .subscribe(object : BaseObserver<List<ApplicationResult>>(activity) {
                // For groups whose service lists have sizes 2, 0 and 5, list keeps the first and
                // third, and the success layout is shown. If every group is empty, or data itself
                // is empty, the empty layout is shown instead.
                override fun onHandleSuccess(data: List<ApplicationResult>) {
                    // only groups that contain services are shown
                    val list = mutableListOf<ApplicationResult>()
                    data.forEach {
                        if (it.serviceList.size > 0) {
                            list.add(it)
                        }
                    }
                    if(list.size>0){
                        statusLayoutManager.showSuccessLayout()
                        rvApplication.layoutManager = LinearLayoutManager(context)
                        // Each successful load, including a retry, installs a new layout manager
                        // and a new adapter built from the filtered list.
                        rvApplication.adapter = ApplicationAdapter(context,list)
                    }else{
                        statusLayoutManager.showEmptyLayout()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // The base observer's handling runs before the error layout is shown.
                    super.onHandleError(code, message)
                    statusLayoutManager.showErrorLayout()
                }

            })
    }

}
