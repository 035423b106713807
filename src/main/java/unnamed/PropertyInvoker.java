/*
 * Wraps a mutable property as a one-argument function. invoke reads the property's lazily held
 * setter, casts it to PropertyInvoker, calls it with the argument and returns the Unit instance;
 * both reference getters return the same property.
 */
package unnamed;

public final class PropertyInvoker extends PropertyAccessorBase implements PropertySetter {
    public final MutablePropertyImpl property;

    public PropertyInvoker(MutablePropertyImpl property) {
        super();
        CoreSupport.requireParam(property, "property");
        this.property = property;
    }

    @Override
    public final Object invoke(Object obj) {
        ((PropertyInvoker) ((LazyValue) property.setter).getValue()).call(obj);
        return UnitValue.INSTANCE;
    }

    @Override
    public final PropertyRef getPropertyRef() {
        return property;
    }

    @Override
    public final CallableRef getOwnerRef() {
        return property;
    }
}
