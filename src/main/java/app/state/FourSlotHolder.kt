package app.state

import app.scope.ScopeProvider

/**
 * Contenedor de un valor con hasta tres proveedores.
 */
class FourSlotHolder(private val value: Any?, private val first: ScopeProvider?, private val second: ScopeProvider?, private val third: ScopeProvider? = null) : QuadHolderContract
