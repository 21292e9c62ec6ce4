/*
 * Shows a list of named places and, for each place with coordinates, the straight-line distance in
 * miles from the device's current position. onCreateViewHolder captures the context and creates
 * the fused location client that onBindViewHolder relies on, so no row can be bound before a
 * holder has been created. Each bind asks for a fresh high-accuracy fix asynchronously and uses
 * the distance view's tag as a marker, so a late result for a recycled row is dropped instead of
 * overwriting the newer item. loadData replaces the whole list and redraws every row.
 */
package com.milelor.athmovil.android.adapters

import android.Manifest
import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.LocationData
import com.milelor.athmovil.android.databinding.ListItemBinding2
import com.milelor.athmovil.android.utils.AthMovilUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.Locale

/**
 *
 * Managing Checking the distance between you location
 * and the location provided
 *
 * */
class LocationAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both this and the location client are set in onCreateViewHolder from the parent's context;
     * reading them before that throws because they are lateinit.
     */
    private lateinit var context: Context
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set through setOnItemClickListener; while it is null, row taps do nothing.
     */
    private var onItemClickListener: ((data: LocationData) -> Unit)? = null
    private var data: List<LocationData> = listOf()

    class LocationViewHolder(val itemBinding: ListItemBinding2) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.root.tag = itemBinding.root
        }
    }

    private fun hasLocationPermission(): Boolean {
        return AthMovilUtils.hasPermissions(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * The tag set here ties the pending request to this target. onBindViewHolder resets it to
     * null, so any callback whose target no longer matches by identity returns without touching
     * the view.
     */
    private fun setDistanceBetween(binding: ListItemBinding2, location: Location) {
        val cancellationTokenSource = CancellationTokenSource()
        binding.tvDistance.tag = location
        val locationTask = fusedLocationClient.getCurrentLocation(
            Priority.PRIORITY_HIGH_ACCURACY,
            cancellationTokenSource.token
        )

        locationTask.addOnSuccessListener { userLocation: Location? ->
            if (binding.tvDistance.tag !== location) return@addOnSuccessListener
            userLocation?.let {
                val distanceMeters = it.distanceTo(location)
                // Converts meters to miles, e.g. 5000 m gives 3.106855, shown as "3.11mi";
                // Locale.US keeps a dot as the decimal separator.
                val distanceMiles = distanceMeters * 0.000621371

                binding.tvDistance.text =
                    "${String.format(Locale.US, "%.2f", distanceMiles)}mi"

                binding.tvDistance.visibility = View.VISIBLE
            } ?: run {
                binding.tvDistance.visibility = View.GONE
            }
        }.addOnFailureListener {
            if (binding.tvDistance.tag === location) binding.tvDistance.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun loadData(locations: List<LocationData>) {
        data = locations
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = (data[position])

        if (holder is LocationViewHolder) {
            val itemBinding = holder.itemBinding

            itemBinding.tvName.text = item.name
            // The distance is hidden and untagged first, so a recycled row never shows the
            // previous item's distance while the new request is pending.
            itemBinding.tvDistance.visibility = View.GONE
            itemBinding.tvDistance.tag = null

            val latitude = item.latitude
            val longitude = item.longitude

            // Rows missing either coordinate, or failing the permission check, stay without a
            // distance.
            if (latitude != null && longitude != null) {
                if (hasLocationPermission()) {
                    val location = Location("").apply {
                        this.latitude = latitude
                        this.longitude = longitude
                    }
                    setDistanceBetween(itemBinding, location)
                }
            }

            itemBinding.root.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        val inflater = LayoutInflater.from(context)
        val itemBinding = ListItemBinding2.inflate(inflater, parent, false)
        return LocationViewHolder(itemBinding)
    }

    fun setOnItemClickListener(listener: (data: LocationData) -> Unit) {
        onItemClickListener = listener
    }
}
