/*
 * Gson-filled geofence description: display fields, express flags, and the boundary coordinate
 * list, with fields keyed by the JSON names. Reading a lateinit field that the JSON omitted throws
 * UninitializedPropertyAccessException.
 */
package com.evrevio.oscarDriver.GeoFencing

import com.google.gson.annotations.SerializedName

class GeoFenceResponseModel {
    lateinit var color: String
    lateinit var limit_tasks_number: String
    lateinit var name: String
    lateinit var flags: Flags
    lateinit var cords: List<Cord>

    class Cord {
        // Coordinates stay 0.0 when the JSON leaves them out.
        var lat: Double = 0.0
        var lng: Double = 0.0
    }

    class Flags {
        @SerializedName("Express")
        lateinit var express: MExpress

        class MExpress {
            lateinit var cost: String
            lateinit var flag: String
        }
    }
}
