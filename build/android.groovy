// Android build steps that Maven lacks, run at generate-sources (gmavenplus):
// 1. unpacks every AAR on the class path under target/aar and puts its classes.jar there instead;
// 2. runs Debian's aapt over src/main/res and the AARs' res: R for the app and com.sd.lib.common,
//    the resource APK that Robolectric reads, and an R for each library from its R.txt.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def base = project.basedir
new File(target, 'tmp').mkdirs()

def unzip = { File zip, File dir ->
    def zf = new java.util.zip.ZipFile(zip)
    zf.entries().each { e ->
        def out = new File(dir, e.name)
        if (e.directory) { out.mkdirs(); return }
        out.parentFile.mkdirs()
        out.withOutputStream { os -> os << zf.getInputStream(e) }
    }
    zf.close()
}

// Rewrites what Debian's aapt can't read in AAR resources.
def fixRes = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text
        if (f.parentFile.name.startsWith('values')) {
            fixed = fixed.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            fixed = fixed.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]+"/, '$1')
            fixed = fixed.replaceAll(/<attr format="[^"]+"\s+(name="android:[^"]+")/, '<attr $1')
        } else {
            fixed = fixed.replaceAll(/"@id\//, '"@+id/')
        }
        if (fixed != text) f.write(fixed, 'UTF-8')
    }
}

def libs = []   // [package, res dir, R.txt]
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.addedToClasspath = true
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.exists()) fixRes(res)
        stamp.text = ''
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) {   // an AAR with no classes still needs a jar on the class path
        new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).close()
    }
    a.file = jar
    a.artifactHandler = aarHandler
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]
    libs << [pkg, new File(dir, 'res'), new File(dir, 'R.txt')]
}

def rDir = new File(target, 'generated-sources/r')
def symbols = new File(target, 'aapt')
def apk = new File(target, 'resources.ap_')
def inputs = [new File(base, 'src/main/AndroidManifest.xml')]
['src/main/res', 'src/main/assets'].each { p -> new File(base, p).with { if (it.exists()) it.eachFileRecurse { f -> inputs << f } } }
def newest = inputs.collect { it.lastModified() }.max()
if (apk.exists() && new File(rDir, 'com/lorrorex/study/tv/R.java').exists() && apk.lastModified() >= newest) return

rDir.deleteDir(); rDir.mkdirs(); symbols.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', "${base}/src/main/AndroidManifest.xml", '-S', "${base}/src/main/res"]
libs.each { if (it[1].exists()) cmd += ['-S', it[1].path] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', "${base}/src/main/assets"]
cmd += ['-I', project.properties['framework.res'], '-J', rDir.path, '--output-text-symbols', symbols.path,
        '--extra-packages', 'com.sd.lib.common', '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) {
    apk.delete()
    throw new RuntimeException("aapt failed:\n" + err)
}

// One R per library package, holding the symbols of its own R.txt with the app's final values.
def values = [:]
new File(symbols, 'R.txt').eachLine { line ->
    def m = line =~ /^(\S+) (\S+) (\S+) (.+)$/
    if (m) values["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
}
def written = ['com.lorrorex.study.tv', 'com.sd.lib.common'] as Set
libs.each { lib ->
    def (pkg, res, rtxt) = lib
    if (!rtxt.exists() || !written.add(pkg)) return
    def byType = new TreeMap()
    rtxt.eachLine { line ->
        def m = line =~ /^(\S+) (\S+) (\S+) /
        if (!m) return
        def key = "${m[0][2]} ${m[0][3]}"
        def v = values[key]
        if (v) byType.computeIfAbsent(m[0][2]) { new TreeMap() }[m[0][3]] = v
    }
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { type, fields ->
        sb << "  public static final class ${type} {\n"
        fields.each { name, v ->
            def javaType = v[0]
            def value = javaType == 'int[]' ? "new int[]${v[1]}" : v[1]
            sb << "    public static final ${javaType} ${name} = ${value};\n"
        }
        sb << "  }\n"
    }
    sb << "}\n"
    def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.text = sb.toString()
}
