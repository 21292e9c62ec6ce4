/*
 * Shows the QR code held in the host QrCodeActivity's view model and shares it. onViewCreated
 * shows a spinner and observes two LiveData streams. Code data hides the spinner and draws either
 * a decoded base64 image or a Picasso load of the image URL; errors hide the spinner and show a
 * toast. The decoded bitmap and the URL are kept in fields so that share() can later choose
 * between sending an image and sending text.
 */
package com.milelor.athmovil.android.view.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.milelor.athmovil.android.R
import com.milelor.athmovil.android.databinding.QrCodeBinding
import com.milelor.athmovil.android.view.activities.QrCodeActivity
import com.squareup.picasso.Picasso

/**
 * "My QR" tab of QrCodeActivity: shows the code the activity's view model generated (base64
 * image, else its imageUrl) and shares it.
 */
class MyQrCodeFragment : Fragment() {

    /**
     * Null outside the view's lifetime; onDestroyView clears it, so observers and callbacks reach
     * it only through safe calls.
     */
    private var binding: QrCodeBinding? = null
    private var qrBitmap: Bitmap? = null
    private var qrImageUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return QrCodeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a QrCodeActivity; the view model comes from that activity, so the code
        // comes from the host and is not generated here.
        val vm = (requireActivity() as QrCodeActivity).vm
        binding?.pbGenerateQrCodeLoading?.visibility = View.VISIBLE
        vm.qrCodeData.observe(viewLifecycleOwner) { response ->
            binding?.pbGenerateQrCodeLoading?.visibility = View.GONE
            // A null response, or one without data, leaves the spinner hidden and nothing drawn.
            val data = response?.data ?: return@observe
            qrImageUrl = data.imageUrl
            if (data.image.isNotEmpty()) {
                // Keeps only what follows "base64,", which drops a data-URI prefix; a string
                // without that marker is decoded whole.
                val bytes = Base64.decode(data.image.substringAfter("base64,"), Base64.DEFAULT)
                // decodeByteArray gives null for bytes that are not an image; qrBitmap then stays
                // null, and share uses the URL instead.
                qrBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                binding?.ivQrCode?.setImageBitmap(qrBitmap)
            } else if (data.imageUrl.isNotEmpty()) {
                binding?.ivQrCode?.let { Picasso.get().load(data.imageUrl).into(it) }
            }
        }
        vm.error.observe(viewLifecycleOwner) { error ->
            binding?.pbGenerateQrCodeLoading?.visibility = View.GONE
            // A message id of -1 means there is no message to show.
            if (error != null && error.getMessageId() != -1) {
                Toast.makeText(requireContext(), error.getMessageId(), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shares the code as an image when it was decoded, else its address as text.
     */
    fun share() {
        val intent = Intent(Intent.ACTION_SEND)
        val bitmap = qrBitmap
        if (bitmap != null) {
            @Suppress("DEPRECATION")
            val path = MediaStore.Images.Media.insertImage(requireContext().contentResolver, bitmap, "qr_code", null)
                ?: return
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        } else {
            // With no bitmap and no URL, nothing is shared.
            val url = qrImageUrl.takeUnless { it.isNullOrEmpty() } ?: return
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, url)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.action_share)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
