package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.milelor.athmovil.android.AppManager
import com.milelor.athmovil.android.adapters.LocationAdapter

/**
 * The camera screen of parking and charging, with the participating parkings (the Firestore
 * properties' locations) and their distance below it; a parking opens in the maps app.
 */
class ScanQrParkingFragment : CaptureQrFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val locations = AppManager.getApplicationInstance().parkingsLocation.orEmpty()
        binding.llLocationsBottomSheet.visibility = if (locations.isEmpty()) View.GONE else View.VISIBLE
        val adapter = LocationAdapter()
        binding.rvLocations.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLocations.adapter = adapter
        adapter.setOnItemClickListener { location ->
            val query = if (location.latitude != null && location.longitude != null)
                "${location.latitude},${location.longitude}(${location.name})" else location.name
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))))
        }
        adapter.loadData(locations)
    }
}
