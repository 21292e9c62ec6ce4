/*
 * Models server settings as nested data: an environment list holds environments, each with a base
 * URL and named scheme groups of servers, while EnvironmentToSave flattens one URL and port per
 * service into plain strings.
 */
package com.milelor.athmovil.android.objects

sealed class ServerConfig {

/**
 * Nested in ServerConfig but not a subtype of it, so a `when` over ServerConfig never matches it.
 */
data class EnvironmentsList (
    val environments : List<Environment>
    )

data class Environment (
    val environmentName : String,
    val baseURL : String,
    val schemesServer : List<SchemesEndpointServer>
    ) : ServerConfig()


data class SchemesEndpointServer (
    val schemeServerName : String,
    val serverList : List<CustomServer>
) : ServerConfig()

data class CustomServer (
    val urlName : String,
    val custom : Boolean,
    val serverUrl : String,
    val portsServer : List<String?>
) : ServerConfig()

data class EnvironmentToSave (
    val webUrl :String,
    val webPort : String,
    val rsUrl : String,
    val rsPort : String,
    val recUrl : String,
    val recPort : String,
    val cloudUrl : String,
    val cloudPort : String,
    val fiApiUrl :String,
    val fiApiPort : String,
    val dibotUrl : String,
    val dibotPort : String
) : ServerConfig()

}
