{"d": {"name": "Sky Weather", "pn": "com.example.diy.weather", "pvn": "5.5", "liu": [], "desc": "Seven-day forecasts.", "cat": "Weather", "author": "Sky Inc", "last_edit": "2026-11-30"}}
