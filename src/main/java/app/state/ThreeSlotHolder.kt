package app.state

import app.scope.ScopeProvider

/**
 * Contenedor de un valor con sus proveedores; el tercero se crea al construirlo.
 */
class ThreeSlotHolder(private val value: Any?, private val first: ScopeProvider?, private val second: ScopeProvider? = null) : SlotHolderContract {
    /**
     * Created once per instance; unlike first and second, it is never null.
     */
    private val third: ScopeProvider = createScopeProvider()
}
