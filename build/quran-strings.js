// Writes the ayah rows a0000..a6462 that ReadParahDialog reads as string resources.
// Per surah: its bismillah row (empty for surah 9), its name row, then its verses;
// surah 1's bismillah is its verse 1.
const quran = require(require('path').resolve(process.argv[2]));
const esc = s => s.replace(/\\/g, '\\\\').replace(/&/g, '&amp;').replace(/</g, '&lt;')
    .replace(/>/g, '&gt;').replace(/'/g, "\\'").replace(/"/g, '\\"').replace(/^([@?])/, '\\$1');
const bismillah = quran[0].verses[0].text;
const rows = [];
for (const surah of quran) {
    rows.push(surah.id === 9 ? '' : bismillah, surah.name);
    rows.push(...surah.verses.slice(surah.id === 1 ? 1 : 0).map(v => v.text));
}
let xml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n';
rows.forEach((text, i) => {
    xml += `<string name="a${String(i).padStart(4, '0')}">${esc(text)}</string>\n`;
});
process.stdout.write(xml + '</resources>\n');
