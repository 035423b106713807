# Writes the R class of one library (AAR) for the app's resources apk: the symbols that the
# library's own R.txt names, with the ids that aapt gave them in the whole table.
# Usage: awk -v out=SOURCE_DIR -f library-r.awk AAR_DIR/R.txt AAPT_R.txt
# (the package is read from AAR_DIR/AndroidManifest.xml).
BEGIN {
    manifest = ARGV[1]
    sub(/R\.txt$/, "AndroidManifest.xml", manifest)
    while (!pkg && (getline line < manifest) > 0)
        if (match(line, /package="[^"]+"/)) pkg = substr(line, RSTART + 9, RLENGTH - 10)
}
FILENAME == ARGV[1] { wanted[$2 " " $3] = 1; next }
!(($2 " " $3) in wanted) { next }
!file {
    dir = out "/" pkg
    gsub(/\./, "/", dir)
    system("mkdir -p " dir)
    file = dir "/R.java"
    print "package " pkg ";\n\npublic final class R {" > file
}
$2 != type {
    if (type) print "  }" > file
    type = $2
    print "  public static final class " type " {" > file
}
$1 == "int[]" {
    name = $3
    sub(/^[^{]*\{/, "")
    sub(/\}.*$/, "")
    print "    public static final int[] " name " = {" $0 "};" > file
    next
}
{ print "    public static final int " $3 " = " $4 ";" > file }
END { if (file) print "  }\n}" > file }
