/*
 * Loads a list of server environments from a raw JSON resource, lets a caller pick one by index,
 * and builds display lists of server URLs and ports for a named scheme within that environment.
 * initEnvironmentObjects must succeed before the getters are used, since until then the list is
 * empty and any indexing throws. setTestServers applies saved URLs and ports scheme by scheme. For
 * each non-empty URL it resets the matching API client and stores the URL and formatted port in
 * the application instance. clearEnvironment resets the request and client state and reruns the
 * application's environment setup.
 */
package com.milelor.athmovil.android.viewModels

import androidx.lifecycle.ViewModel
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.objects.ServerConfig
import com.milelor.athmovil.android.utils.JsonAssetReader
import com.milelor.athmovil.android.webServices.ApiClientProvider
import com.milelor.athmovil.android.webServices.RequestExecutor
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import java.io.InputStream

class EnvironmentViewModel : ViewModel() {

    /**
     * Index into listEnvironment.environments. The setter only clamps the lower bound, so callers
     * must keep it below the list size or every getter throws.
     */
    private var environmentCurrentIndex: Int = 0
    private var listEnvironment: ServerConfig.EnvironmentsList = ServerConfig.EnvironmentsList(emptyList())
    var customEnvironmentWasSelected: Boolean = false

    /**
     * An empty URL leaves that scheme untouched. Otherwise the port is stored in formatted form,
     * so port "8443" is saved as ":8443".
     */
    private fun setNewEnvironments(httpArg: String, portArg: String, schemeName: String) {

        if (httpArg.isNotEmpty()) {

            // A scheme name not matched here skips the client reset, but its URL and port are
            // still stored below.
            when (schemeName) {
                "recharge" -> ApiClientProvider.resetRecharge()
                "rs" -> ApiClientProvider.resetRs()
                "web" -> {
                    ApiClientProvider.resetWeb()
                    // Only the web scheme also updates the simple URL.
                    AppManager.getApplicationInstance().setSimpleUrl(httpArg, getFormatPort(portArg))
                }
                "cloud" -> ApiClientProvider.resetCloud()
                "fiapi" -> ApiClientProvider.resetFiApi()
                "chatbot" -> ApiClientProvider.resetChatBot()
            }
            AppManager.getApplicationInstance().setUrls(httpArg, schemeName)
            AppManager.getApplicationInstance().setURLPort(getFormatPort(portArg), schemeName)
        }
    }

    fun clearEnvironment(){
        RequestExecutor.reset()
        ApiClientProvider.reset()
        AppManager.getApplicationInstance().setupEnvironment()
    }

    fun getCurrentEnvironment() = listEnvironment.environments[environmentCurrentIndex]

    /**
     * An empty port gives "" rather than ":", so it can be appended to a URL directly.
     */
    fun getFormatPort(port: String) = if (port.isEmpty()) {
        ""
    } else {
        ":$port"
    }

    fun getListOfNameWebScheme(schemeName: String):  ArrayList<String>{
        val list: ArrayList<String> = ArrayList()
        var indexScheme=-1
        // The labelled run lets return@schemes stop the loop at the first scheme with a matching
        // name. If none matches, indexScheme stays -1 and the lookup below throws.
        run schemes@{
            listEnvironment.environments[environmentCurrentIndex].schemesServer.forEachIndexed { index, it ->
                if(it.schemeServerName==schemeName){
                    indexScheme=index
                    return@schemes
                }
            }
        }

        // Custom servers keep serverUrl as given. Others are prefixed with the environment's
        // baseURL, so baseURL "B" and serverUrl "/x" give "B/x".
        listEnvironment.environments[environmentCurrentIndex].schemesServer[indexScheme].serverList.forEach{
            if (it.custom==true)
                list.add("${it.serverUrl}")
            else
                list.add("${listEnvironment.environments[environmentCurrentIndex].baseURL}${it.serverUrl}")

        }
        return list
    }

    fun getListOfNamesEnvironment():  ArrayList<String>{
        val list: ArrayList<String> = ArrayList()

        listEnvironment.environments.forEach{
            list.add(it.environmentName)
        }
        return list
    }

    /**
     * position indexes the serverList of the first scheme with a matching name. The ports come
     * back in their stored order.
     */
    fun getListOfPortsWebScheme(position:Int, schemeName: String):  List<String>{
        val list = listOf<String>()
        var indexScheme = -1
        run schemes@{
            listEnvironment.environments[environmentCurrentIndex].schemesServer.forEachIndexed { index, it ->
                if(it.schemeServerName==schemeName){
                    indexScheme=index
                    return@schemes
                }
            }
        }
        val url =listEnvironment.environments[environmentCurrentIndex].schemesServer[indexScheme].serverList[position].portsServer
        // A missing port is listed as an empty entry.
        return  url.map { it ?: "" }
    }

    /**
     * Returns false and keeps the previous list when the reader yields null. Otherwise the parsed
     * list replaces it entirely.
     */
    fun initEnvironmentObjects(): Boolean {
        val inputStream : InputStream = AppManager.getApplicationInstance().resources.openRawResource(R.raw.environment_urls)
        val json = JsonAssetReader.getJsonDataFromAsset(inputStream)
        return if(json != null) {
            listEnvironment = GsonInstrumentation.fromJson(Gson(),json, ServerConfig.EnvironmentsList::class.java)
            true
        }
        else false
    }

    fun setEnvironmentCurrentIndex(i: Int){
        // Negative values clamp to 0, so -1 selects the first environment.
        environmentCurrentIndex = if(i<0) 0 else i
    }

    /**
     * The request executor is reset before any URL changes. Only web, rs and recharge have their
     * scheme reset to their own names. The six schemes are then applied in a fixed order.
     */
    fun setTestServers(environmentToSave: ServerConfig.EnvironmentToSave){
        RequestExecutor.reset()

        AppManager.getApplicationInstance().setURLScheme("web", "web")
        AppManager.getApplicationInstance().setURLScheme("rs", "rs")
        AppManager.getApplicationInstance().setURLScheme("recharge", "recharge")

        setNewEnvironments(environmentToSave.webUrl, environmentToSave.webPort, "web")
        setNewEnvironments(environmentToSave.rsUrl, environmentToSave.rsPort, "rs")
        setNewEnvironments(environmentToSave.recUrl, environmentToSave.recPort, "recharge")
        setNewEnvironments(environmentToSave.cloudUrl, environmentToSave.cloudPort, "cloud")
        setNewEnvironments(environmentToSave.fiApiUrl,environmentToSave.fiApiPort, "fiapi")
        setNewEnvironments(environmentToSave.dibotUrl,environmentToSave.dibotPort,"chatbot")
    }
}
