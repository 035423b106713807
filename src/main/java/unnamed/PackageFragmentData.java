/*
 * lN0 variant that also carries an fqName, returned by d(). fqName, nameResolver and typeTable are
 * checked through d90.l before the superclass is built.
 */
package unnamed;

public final class PackageFragmentData extends lN0 {
    public final kX fqName;

    public PackageFragmentData(kX fqName, zv0 nameResolver, jt0 typeTable, Td0 source) {
        d90.l(fqName, "fqName");
        d90.l(nameResolver, "nameResolver");
        d90.l(typeTable, "typeTable");
        super(nameResolver, typeTable, source);
        this.fqName = fqName;
    }

    @Override
    public final kX d() {
        return this.fqName;
    }
}
